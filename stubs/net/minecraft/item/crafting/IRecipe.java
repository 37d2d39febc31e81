// Stand-in for Minecraft 1.12.2's IRecipe (the host): a crafting recipe: match, result, size, leftovers.
package net.minecraft.item.crafting;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeHooks;

public interface IRecipe {
	boolean func_77569_a(InventoryCrafting inv, World world);
	ItemStack func_77572_b(InventoryCrafting inv);
	int func_77570_a();
	ItemStack func_77571_b();

	default NonNullList<ItemStack> func_179532_b(InventoryCrafting inv) { return ForgeHooks.defaultRecipeGetRemainingItems(inv); }
	default boolean func_192399_d() { return false; }
}
