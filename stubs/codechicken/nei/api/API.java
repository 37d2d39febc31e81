// Stand-in for NEI's API: registers recipe and usage handlers, keeps the hidden stacks, adds item variants.
package codechicken.nei.api;

import codechicken.nei.ItemList;
import codechicken.nei.recipe.GuiCraftingRecipe;
import codechicken.nei.recipe.GuiUsageRecipe;
import codechicken.nei.recipe.ICraftingHandler;
import codechicken.nei.recipe.IUsageHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class API
{
	public static final List<ItemStack> hiddenItems = new ArrayList<ItemStack>();

	public static void registerRecipeHandler(ICraftingHandler handler)
	{
		GuiCraftingRecipe.craftinghandlers.add(handler);
	}

	public static void registerUsageHandler(IUsageHandler handler)
	{
		GuiUsageRecipe.usagehandlers.add(handler);
	}

	public static void hideItem(ItemStack stack)
	{
		hiddenItems.add(stack);
	}

	public static void addItemVariant(Item item, ItemStack stack)
	{
		List<ItemStack> variants = ItemList.itemMap.get(item);
		variants.add(stack);
		ItemList.itemMap.put(item, variants);
	}
}
