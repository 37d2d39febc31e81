/*
 * PositionedStack used by the override handlers. It expands wildcard stacks into display
 * permutations only once and never expands wildcard unknown items. Its static comparison adds a
 * descriptor check to NEI's crafting match, which lets unknown items with different descriptors
 * count as different.
 */
package brad16840.plugins.nei;

import brad16840.common.UnknownItem;

import codechicken.nei.ItemList;
import codechicken.nei.NEIServerUtils;
import codechicken.nei.PositionedStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

public class PositionedStackOverride extends PositionedStack
{
	/**
	 * Set on the first call, so later calls keep the already-expanded items.
	 */
	private boolean permutated;

	public PositionedStackOverride(Object object, int x, int y)
	{
		this(object, x, y, true);
	}

	public PositionedStackOverride(Object object, int x, int y, boolean genPerms)
	{
		super(object, x, y, genPerms);
	}

	public boolean contains(ItemStack ingredient)
	{
		for(ItemStack item : items)
		{
			if (areStacksReallySameTypeCrafting(item, ingredient))
				return true;
		}
		return false;
	}

	@Override
	public void generatePermutations()
	{
		if (permutated)
			return;
		permutated = true;

		ArrayList<ItemStack> stacks = new ArrayList<ItemStack>();
		for(ItemStack item : items)
		{
			if (item == null || item.func_77973_b() == null)
				continue;

			// A wildcard damage value on an ordinary item becomes every variant NEI lists for it.
			// If NEI lists none, one stack keeps the original count and tag. Wildcard unknown
			// items are kept as-is.
			if (item.func_77960_j() == OreDictionary.WILDCARD_VALUE && !(item.func_77973_b() instanceof UnknownItem))
			{
				List<ItemStack> permutations = ItemList.itemMap.get(item.func_77973_b());
				if (!permutations.isEmpty())
				{
					for(ItemStack stack : permutations)
						stacks.add(stack.func_77946_l());
				}
				else
				{
					ItemStack base = new ItemStack(item.func_77973_b(), item.field_77994_a);
					base.field_77990_d = item.field_77990_d;
					stacks.add(base);
				}
			}
			else
			{
				stacks.add(item.func_77946_l());
			}
		}
		// When every entry was null or itemless, one fixed block stack is used so the slot is
		// never empty.
		if (stacks.size() == 0)
			stacks.add(new ItemStack(Blocks.field_150480_ab));
		this.items = stacks.toArray(new ItemStack[]
		{});
		this.setPermutationToRender(0);
	}

	/**
	 * Both stacks must first pass NEI's crafting match. If the first is an unknown item, the
	 * descriptors must also be equal; for example, two unknown-item stacks with different
	 * descriptors are unequal.
	 */
	public static boolean areStacksReallySameTypeCrafting(ItemStack item1, ItemStack item2)
	{
		if (!NEIServerUtils.areStacksSameTypeCrafting(item1, item2))
			return false;

		if (item1.func_77973_b() instanceof UnknownItem)
			return UnknownItem.getItemDescriptor(item1).equals(UnknownItem.getItemDescriptor(item2));

		return true;
	}

}
