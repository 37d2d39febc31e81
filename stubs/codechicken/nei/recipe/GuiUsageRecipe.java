// Stand-in for NEI's GuiUsageRecipe: the usage handlers in order, NEI's own (shaped, shapeless, smelting) first.
package codechicken.nei.recipe;

import java.util.ArrayList;

public class GuiUsageRecipe
{
	public static final ArrayList<IUsageHandler> usagehandlers = new ArrayList<IUsageHandler>();

	static
	{
		usagehandlers.add(new ShapedRecipeHandler());
		usagehandlers.add(new ShapelessRecipeHandler());
		usagehandlers.add(new FurnaceRecipeHandler());
	}
}
