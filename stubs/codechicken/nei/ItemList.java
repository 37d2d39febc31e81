// Stand-in for NEI's ItemList: each item's variants shown in the item list (its creative sub-items, and those added).
package codechicken.nei;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class ItemList
{
	public static final HashMap<Item, List<ItemStack>> itemMap = new HashMap<Item, List<ItemStack>>()
	{
		public List<ItemStack> get(Object item)
		{
			List<ItemStack> variants = super.get(item);
			if (variants == null && item instanceof Item)
			{
				NonNullList<ItemStack> stacks = NonNullList.func_191196_a();
				((Item)item).func_150895_a(CreativeTabs.field_78027_g, stacks);
				put((Item)item, variants = new ArrayList<ItemStack>(stacks));
			}
			return variants == null ? new ArrayList<ItemStack>() : variants;
		}
	};
}
