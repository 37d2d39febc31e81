// Stand-in for NEI's TemplateRecipeHandler: a handler's recipe list (arecipes), its tick count, and the cached recipe with its stacks.
package codechicken.nei.recipe;

import codechicken.nei.NEIServerUtils;
import codechicken.nei.PositionedStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import net.minecraft.item.ItemStack;

public abstract class TemplateRecipeHandler implements ICraftingHandler, IUsageHandler
{
	public abstract class CachedRecipe
	{
		public abstract PositionedStack getResult();

		public List<PositionedStack> getIngredients()
		{
			return new ArrayList<PositionedStack>();
		}

		/** Shows, in each stack, a permutation picked by the cycle. */
		public List<PositionedStack> getCycledIngredients(int cycle, List<PositionedStack> ingredients)
		{
			for (int i = 0; i < ingredients.size(); i++)
			{
				PositionedStack stack = ingredients.get(i);
				stack.setPermutationToRender(Math.abs(new Random(cycle + i).nextInt()) % stack.items.length);
			}
			return ingredients;
		}

		/** Narrows each stack holding the ingredient to that ingredient (its damage and tag). */
		public void setIngredientPermutation(Collection<PositionedStack> ingredients, ItemStack ingredient)
		{
			for (PositionedStack stack : ingredients)
			{
				for (int i = 0; i < stack.items.length; i++)
				{
					if (NEIServerUtils.areStacksSameTypeCrafting(ingredient, stack.items[i]))
					{
						stack.item = stack.items[i];
						stack.item.func_77964_b(ingredient.func_77960_j());
						if (ingredient.func_77942_o())
						{
							stack.item.func_77982_d(ingredient.func_77978_p().func_74737_b());
						}
						stack.items = new ItemStack[] {stack.item};
						stack.setPermutationToRender(0);
						break;
					}
				}
			}
		}

		public boolean contains(Collection<PositionedStack> ingredients, ItemStack ingredient)
		{
			for (PositionedStack stack : ingredients)
			{
				if (stack.contains(ingredient))
				{
					return true;
				}
			}
			return false;
		}
	}

	public ArrayList<CachedRecipe> arecipes = new ArrayList<CachedRecipe>();
	/**
	 * Nothing in this stub advances cycleticks. NEI's handler increments it on each update tick,
	 * so there cycleticks / 20 picks a new permutation every 20 ticks.
	 */
	public int cycleticks = 0;

	public void loadCraftingRecipes(String outputId, Object... results)
	{
		if (outputId.equals("item"))
		{
			loadCraftingRecipes((ItemStack) results[0]);
		}
	}

	public void loadCraftingRecipes(ItemStack result)
	{
	}

	public void loadUsageRecipes(String inputId, Object... ingredients)
	{
		if (inputId.equals("item"))
		{
			loadUsageRecipes((ItemStack) ingredients[0]);
		}
	}

	public void loadUsageRecipes(ItemStack ingredient)
	{
	}

	private TemplateRecipeHandler newInstance()
	{
		try
		{
			return getClass().newInstance();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public ICraftingHandler getRecipeHandler(String outputId, Object... results)
	{
		TemplateRecipeHandler handler = newInstance();
		handler.loadCraftingRecipes(outputId, results);
		return handler;
	}

	public IUsageHandler getUsageHandler(String inputId, Object... ingredients)
	{
		TemplateRecipeHandler handler = newInstance();
		handler.loadUsageRecipes(inputId, ingredients);
		return handler;
	}

	public int numRecipes()
	{
		return arecipes.size();
	}

	public List<PositionedStack> getIngredientStacks(int recipe)
	{
		return arecipes.get(recipe).getIngredients();
	}

	public PositionedStack getResultStack(int recipe)
	{
		return arecipes.get(recipe).getResult();
	}
}
