// Stand-in for Forge's ShapelessOreRecipe (the host): ingredients (stacks or ore-name lists) to find anywhere in the grid.
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.world.World;

public class ShapelessOreRecipe implements IRecipe {
	protected ItemStack output;
	protected ArrayList<Object> input = new ArrayList<Object>();

	public ShapelessOreRecipe(ItemStack result, Object... recipe) {
		output = result.func_77946_l();
		for (Object in : recipe) {
			// An argument that is not a stack, item, block or String fails here with a
			// ClassCastException, whereas Forge throws a RuntimeException for an invalid shapeless
			// ore recipe.
			input.add(in instanceof ItemStack ? ((ItemStack)in).func_77946_l() : in instanceof Item ? new ItemStack((Item)in) : in instanceof Block ? new ItemStack((Block)in, 1, OreDictionary.WILDCARD_VALUE) : OreDictionary.getOres((String)in));
		}
	}

	public ArrayList<Object> getInput() { return input; }
	public ItemStack func_77571_b() { return output; }
	public ItemStack func_77572_b(InventoryCrafting inv) { return output.func_77946_l(); }
	public int func_77570_a() { return input.size(); }

	@SuppressWarnings("unchecked")
	public boolean func_77569_a(InventoryCrafting inv, World world) {
		List<Object> required = new ArrayList<Object>(input);
		for (int i = 0; i < inv.func_70302_i_(); i++) {
			ItemStack slot = inv.func_70301_a(i);
			if (slot.func_190926_b()) continue;
			Object found = null;
			for (Object wanted : required) {
				if (wanted instanceof ItemStack ? OreDictionary.itemMatches((ItemStack)wanted, slot, false) : matchesAny((List<ItemStack>)wanted, slot)) { found = wanted; break; }
			}
			if (found == null) return false;
			required.remove(found);
		}
		return required.isEmpty();
	}

	private static boolean matchesAny(List<ItemStack> options, ItemStack slot) {
		for (ItemStack option : options) if (OreDictionary.itemMatches(option, slot, false)) return true;
		return false;
	}
}
