// Stand-in for Minecraft 1.12.2's ShapedRecipes (the host): a width x height pattern of stacks (metadata 32767 matches any), mirrored too.
package net.minecraft.item.crafting;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.oredict.OreDictionary;

public class ShapedRecipes implements IRecipe {
	public final int field_77576_b;
	public final int field_77577_c;
	/**
	 * A pattern of stacks matched with OreDictionary.itemMatches, whereas the 1.12.2 class holds a
	 * NonNullList of Ingredient and tests each slot with that.
	 */
	public final ItemStack[] field_77574_d;
	private final ItemStack field_77575_e;

	public ShapedRecipes(int width, int height, ItemStack[] items, ItemStack output) {
		this.field_77576_b = width;
		this.field_77577_c = height;
		this.field_77574_d = items;
		this.field_77575_e = output;
	}

	public ItemStack func_77571_b() { return field_77575_e; }
	public ItemStack func_77572_b(InventoryCrafting inv) { return func_77571_b().func_77946_l(); }
	public int func_77570_a() { return field_77576_b * field_77577_c; }

	public boolean func_77569_a(InventoryCrafting inv, World world) {
		for (int x = 0; x <= inv.func_174922_i() - field_77576_b; x++)
			for (int y = 0; y <= inv.func_174923_h() - field_77577_c; y++)
				if (matchesAt(inv, x, y, true) || matchesAt(inv, x, y, false)) return true;
		return false;
	}

	private boolean matchesAt(InventoryCrafting inv, int offsetX, int offsetY, boolean mirrored) {
		for (int x = 0; x < inv.func_174922_i(); x++) {
			for (int y = 0; y < inv.func_174923_h(); y++) {
				int k = x - offsetX, l = y - offsetY;
				ItemStack wanted = ItemStack.field_190927_a;
				if (k >= 0 && l >= 0 && k < field_77576_b && l < field_77577_c) wanted = field_77574_d[(mirrored ? field_77576_b - k - 1 : k) + l * field_77576_b];
				if (wanted == null) wanted = ItemStack.field_190927_a;
				if (!OreDictionary.itemMatches(wanted, inv.func_70463_b(x, y), false)) return false;
			}
		}
		return true;
	}
}
