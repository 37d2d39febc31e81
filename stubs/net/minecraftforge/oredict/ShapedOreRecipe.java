// Stand-in for Forge's ShapedOreRecipe (the host): a shaped pattern whose cells are stacks or ore-name lists.
package net.minecraftforge.oredict;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.world.World;

public class ShapedOreRecipe implements IRecipe {
	protected ItemStack output;
	protected Object[] input;
	protected int width;
	protected int height;
	protected boolean mirrored = true;

	/** Forge's form: [Boolean mirrored,] the pattern rows, then pairs of a key char and its stack, item, block or ore name. */
	public ShapedOreRecipe(ItemStack result, Object... recipe) {
		output = result.func_77946_l();
		int i = 0;
		if (recipe[i] instanceof Boolean) mirrored = (Boolean)recipe[i++];
		String shape = "";
		Object[] rows = recipe[i] instanceof String[] ? (String[])recipe[i++] : null;
		if (rows == null) { int start = i; while (i < recipe.length && recipe[i] instanceof String) i++; rows = java.util.Arrays.copyOfRange(recipe, start, i); }
		for (Object row : rows) {
			// Rows of unequal length are not rejected here, so width ends as the last row's
			// length, whereas Forge throws a RuntimeException for an invalid shaped ore recipe
			// when width times height differs from the pattern length.
			width = ((String)row).length();
			height++;
			shape += row;
		}
		Map<Character, Object> keys = new HashMap<Character, Object>();
		for (; i + 1 < recipe.length; i += 2) {
			Object in = recipe[i + 1];
			keys.put((Character)recipe[i], in instanceof ItemStack ? ((ItemStack)in).func_77946_l() : in instanceof Item ? new ItemStack((Item)in) : in instanceof Block ? new ItemStack((Block)in, 1, OreDictionary.WILDCARD_VALUE) : OreDictionary.getOres((String)in));
		}
		input = new Object[width * height];
		for (int c = 0; c < shape.length(); c++) input[c] = keys.get(shape.charAt(c));
	}

	public Object[] getInput() { return input; }
	public int getRecipeWidth() { return width; }
	public int getRecipeHeight() { return height; }
	public ItemStack func_77571_b() { return output; }
	public ItemStack func_77572_b(InventoryCrafting inv) { return output.func_77946_l(); }
	public int func_77570_a() { return input.length; }

	public boolean func_77569_a(InventoryCrafting inv, World world) {
		for (int x = 0; x <= inv.func_174922_i() - width; x++)
			for (int y = 0; y <= inv.func_174923_h() - height; y++)
				if (checkMatch(inv, x, y, false) || (mirrored && checkMatch(inv, x, y, true))) return true;
		return false;
	}

	@SuppressWarnings("unchecked")
	protected boolean checkMatch(InventoryCrafting inv, int startX, int startY, boolean mirror) {
		for (int x = 0; x < inv.func_174922_i(); x++) {
			for (int y = 0; y < inv.func_174923_h(); y++) {
				int subX = x - startX, subY = y - startY;
				Object target = null;
				if (subX >= 0 && subY >= 0 && subX < width && subY < height) target = input[(mirror ? width - subX - 1 : subX) + subY * width];
				ItemStack slot = inv.func_70463_b(x, y);
				if (target instanceof ItemStack) {
					if (!OreDictionary.itemMatches((ItemStack)target, slot, false)) return false;
				} else if (target instanceof List) {
					boolean matched = false;
					for (ItemStack option : (List<ItemStack>)target) matched = matched || OreDictionary.itemMatches(option, slot, false);
					if (!matched) return false;
				} else if (target == null && !slot.func_190926_b()) {
					return false;
				}
			}
		}
		return true;
	}
}
