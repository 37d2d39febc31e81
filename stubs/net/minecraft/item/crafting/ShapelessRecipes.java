// Stand-in for Minecraft 1.12.2's ShapelessRecipes (the host): a list of stacks to find anywhere in the grid.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.oredict.OreDictionary;

public class ShapelessRecipes implements IRecipe {
	private final ItemStack field_77580_a;
	public final List<ItemStack> field_77579_b;

	public ShapelessRecipes(ItemStack output, List<ItemStack> ingredients) {
		this.field_77580_a = output;
		this.field_77579_b = ingredients;
	}

	public ItemStack func_77571_b() { return field_77580_a; }
	public ItemStack func_77572_b(InventoryCrafting inv) { return field_77580_a.func_77946_l(); }
	public int func_77570_a() { return field_77579_b.size(); }

	public boolean func_77569_a(InventoryCrafting inv, World world) {
		List<ItemStack> remaining = new ArrayList<ItemStack>(field_77579_b);
		for (int i = 0; i < inv.func_70302_i_(); i++) {
			ItemStack stack = inv.func_70301_a(i);
			if (stack.func_190926_b()) continue;
			boolean found = false;
			// Each stack takes the first ingredient it fits, while the game finds a full pairing,
			// so overlapping ingredients can fail only here.
			for (ItemStack wanted : remaining) {
				if (OreDictionary.itemMatches(wanted, stack, false)) {
					remaining.remove(wanted);
					found = true;
					break;
				}
			}
			if (!found) return false;
		}
		return remaining.isEmpty();
	}
}
