// Stand-in for NEI's IUsageHandler: a handler that finds the recipes using something.
package codechicken.nei.recipe;

import codechicken.nei.PositionedStack;

import java.util.List;

public interface IUsageHandler
{
	String getRecipeName();

	int numRecipes();

	List<PositionedStack> getIngredientStacks(int recipe);

	PositionedStack getResultStack(int recipe);

	/** A handler holding the recipes using inputId ("item" with a stack, or the handler's own id). */
	IUsageHandler getUsageHandler(String inputId, Object... ingredients);
}
