// Stand-in for Minecraft 1.12.2's CraftingManager (the host): the crafting recipe list and the lookup of the recipe a grid matches.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeHooks;

public class CraftingManager {
	private static final CraftingManager INSTANCE = new CraftingManager();
	private final List<IRecipe> recipes = new ArrayList<IRecipe>();

	public static CraftingManager func_77594_a() { return INSTANCE; }
	public List<IRecipe> func_77592_b() { return recipes; }

	public static IRecipe func_192413_b(InventoryCrafting inv, World world) {
		for (IRecipe recipe : INSTANCE.recipes) if (recipe.func_77569_a(inv, world)) return recipe;
		return null;
	}

	public static NonNullList<ItemStack> func_180303_b(InventoryCrafting inv, World world) {
		IRecipe recipe = func_192413_b(inv, world);
		// With no matching recipe the game returns the grid's own stacks; this stub returns
		// Forge's default leftovers.
		return recipe == null ? ForgeHooks.defaultRecipeGetRemainingItems(inv) : recipe.func_179532_b(inv);
	}
}
