// Stand-in for Forge's OreDictionary (the host): ore names and the stacks registered under each (Forge's blockWool among them); stack matching with the wildcard.
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;

public class OreDictionary {
	public static final int WILDCARD_VALUE = 32767;
	private static final Map<String, List<ItemStack>> ores = new LinkedHashMap<String, List<ItemStack>>();

	// One of the vanilla names Forge registers: every wool.
	static { registerOre("blockWool", new ItemStack(net.minecraft.init.Blocks.field_150325_L, 1, WILDCARD_VALUE)); }

	public static void registerOre(String name, ItemStack ore) {
		getOres(name, true).add(ore.func_77946_l());
	}

	public static List<ItemStack> getOres(String name) { return getOres(name, true); }

	public static List<ItemStack> getOres(String name, boolean alwaysCreateEntry) {
		List<ItemStack> list = ores.get(name);
		if (list == null) {
			if (!alwaysCreateEntry) return Collections.<ItemStack>emptyList();
			ores.put(name, list = new ArrayList<ItemStack>());
		}
		return list;
	}

	/** True where target (metadata 32767 matching any unless strict) is the same item as input; two empty stacks match. */
	public static boolean itemMatches(ItemStack target, ItemStack input, boolean strict) {
		if (target.func_190926_b() || input.func_190926_b()) return target.func_190926_b() && input.func_190926_b();
		return target.func_77973_b() == input.func_77973_b() && ((target.func_77960_j() == WILDCARD_VALUE && !strict) || target.func_77960_j() == input.func_77960_j());
	}
}
