// Stand-in for Minecraft 1.12.2's InventoryCraftResult (the host): the one result slot and the recipe that made it.
package net.minecraft.inventory;

import net.minecraft.item.crafting.IRecipe;

public class InventoryCraftResult extends InventoryBasic {
	private IRecipe recipeUsed;

	public InventoryCraftResult() { super("Result", false, 1); }

	public void func_193056_a(IRecipe recipe) { recipeUsed = recipe; }
}
