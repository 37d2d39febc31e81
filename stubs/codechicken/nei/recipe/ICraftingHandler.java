// Stand-in for NEI's ICraftingHandler: a handler that finds the recipes making something.
package codechicken.nei.recipe;

import codechicken.nei.PositionedStack;

import java.util.List;

public interface ICraftingHandler
{
	String getRecipeName();

	int numRecipes();

	List<PositionedStack> getIngredientStacks(int recipe);

	PositionedStack getResultStack(int recipe);

	/** A handler holding the recipes for outputId ("item" with a stack, or the handler's own id). */
	ICraftingHandler getRecipeHandler(String outputId, Object... results);
}
