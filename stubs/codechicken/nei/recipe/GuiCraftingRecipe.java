// Stand-in for NEI's GuiCraftingRecipe: the crafting handlers in order, NEI's own (shaped, shapeless, smelting) first.
package codechicken.nei.recipe;

import java.util.ArrayList;

public class GuiCraftingRecipe
{
	public static final ArrayList<ICraftingHandler> craftinghandlers = new ArrayList<ICraftingHandler>();

	static
	{
		craftinghandlers.add(new ShapedRecipeHandler());
		craftinghandlers.add(new ShapelessRecipeHandler());
		craftinghandlers.add(new FurnaceRecipeHandler());
	}
}
