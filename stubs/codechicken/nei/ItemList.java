// Stand-in for NEI's ItemList: each item's variants shown in the item list (none: an empty list).
package codechicken.nei;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class ItemList
{
	public static final HashMap<Item, List<ItemStack>> itemMap = new HashMap<Item, List<ItemStack>>()
	{
		public List<ItemStack> get(Object item)
		{
			List<ItemStack> variants = super.get(item);
			return variants == null ? new ArrayList<ItemStack>() : variants;
		}
	};
}
