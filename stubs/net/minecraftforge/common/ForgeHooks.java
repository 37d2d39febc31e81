// Stand-in for Forge's ForgeHooks (the host): a recipe's default leftovers (nothing is left in the grid).
package net.minecraftforge.common;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class ForgeHooks {
	public static NonNullList<ItemStack> defaultRecipeGetRemainingItems(InventoryCrafting inv) {
		return NonNullList.func_191197_a(inv.func_70302_i_(), ItemStack.field_190927_a);
	}
}
