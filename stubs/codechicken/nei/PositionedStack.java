// Stand-in for NEI's PositionedStack: the stacks a recipe slot may show, the one shown, and its place.
package codechicken.nei;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

public class PositionedStack
{
	public int relx;
	public int rely;
	public ItemStack[] items;
	public ItemStack item;
	private boolean permutated;

	public PositionedStack(Object object, int x, int y, boolean genPerms)
	{
		items = extract(object);
		relx = x;
		rely = y;
		if (genPerms)
		{
			generatePermutations();
		}
		else
		{
			setPermutationToRender(0);
		}
	}

	public PositionedStack(Object object, int x, int y)
	{
		this(object, x, y, true);
	}

	/** Copies of a stack, an array of stacks or a list of stacks (an ore name's), so the recipe's own stay as they are; anything else is a ClassCastException. */
	private static ItemStack[] extract(Object object)
	{
		ItemStack[] stacks;
		if (object instanceof ItemStack)
		{
			stacks = new ItemStack[] {(ItemStack) object};
		}
		else if (object instanceof ItemStack[])
		{
			stacks = ((ItemStack[]) object).clone();
		}
		else if (object instanceof List)
		{
			stacks = ((List<?>) object).toArray(new ItemStack[0]);
		}
		else
		{
			throw new ClassCastException(object + " not an ItemStack, ItemStack[] or List<ItemStack>");
		}
		for (int i = 0; i < stacks.length; i++)
		{
			stacks[i] = stacks[i] == null ? null : stacks[i].func_77946_l();
		}
		return stacks;
	}

	/** Opens each wildcard stack (damage 32767) into the item's variants from ItemList; at least one stack (fire) is left. */
	public void generatePermutations()
	{
		if (permutated)
		{
			return;
		}
		List<ItemStack> stacks = new ArrayList<ItemStack>();
		for (ItemStack stack : items)
		{
			if (stack == null || stack.func_190926_b())
			{
				continue;
			}
			List<ItemStack> variants = ItemList.itemMap.get(stack.func_77973_b());
			if (stack.func_77960_j() == OreDictionary.WILDCARD_VALUE && !variants.isEmpty())
			{
				for (ItemStack variant : variants)
				{
					stacks.add(variant.func_77946_l());
				}
			}
			else
			{
				stacks.add(stack);
			}
		}
		items = stacks.isEmpty() ? new ItemStack[] {new ItemStack(Blocks.field_150480_ab)} : stacks.toArray(new ItemStack[0]);
		permutated = true;
		setPermutationToRender(0);
	}

	public void setMaxSize(int size)
	{
		for (ItemStack stack : items)
		{
			if (stack.func_190916_E() > size)
			{
				stack.func_190920_e(size);
			}
		}
	}

	public void setPermutationToRender(int index)
	{
		item = items[index].func_77946_l();
		if (item.func_77960_j() == OreDictionary.WILDCARD_VALUE)
		{
			item.func_77964_b(0);
		}
	}

	public boolean contains(ItemStack ingredient)
	{
		for (ItemStack stack : items)
		{
			if (NEIServerUtils.areStacksSameTypeCrafting(stack, ingredient))
			{
				return true;
			}
		}
		return false;
	}
}
