// Stand-in for NEI's NEIServerUtils: NEI's match of stacks for crafting.
package codechicken.nei;

import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

public class NEIServerUtils
{
	/** Same item, and same damage unless either is a wildcard (32767) or the item takes damage. */
	public static boolean areStacksSameTypeCrafting(ItemStack stack1, ItemStack stack2)
	{
		return stack1 != null && stack2 != null && !stack1.func_190926_b() && !stack2.func_190926_b() && stack1.func_77973_b() == stack2.func_77973_b()
			&& (stack1.func_77960_j() == stack2.func_77960_j() || stack1.func_77960_j() == OreDictionary.WILDCARD_VALUE || stack2.func_77960_j() == OreDictionary.WILDCARD_VALUE || stack1.func_77973_b().func_77645_m());
	}
}
