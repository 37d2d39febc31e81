// Stand-in for NEI's ShapelessRecipeHandler: lists the shapeless crafting recipes (plain and ore), ingredients in NEI's grid order.
package codechicken.nei.recipe;

import codechicken.nei.NEIServerUtils;
import codechicken.nei.PositionedStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.ShapelessRecipes;
import net.minecraftforge.oredict.ShapelessOreRecipe;

public class ShapelessRecipeHandler extends ShapedRecipeHandler
{
	public int[][] stackorder = new int[][] {{0, 0}, {1, 0}, {0, 1}, {1, 1}, {0, 2}, {1, 2}, {2, 0}, {2, 1}, {2, 2}};

	public class CachedShapelessRecipe extends CachedRecipe
	{
		public ArrayList<PositionedStack> ingredients = new ArrayList<PositionedStack>();
		public PositionedStack result;

		public CachedShapelessRecipe(List<?> input, ItemStack output)
		{
			setResult(output);
			setIngredients(input);
		}

		public void setIngredients(List<?> items)
		{
			ingredients.clear();
			for (int ingred = 0; ingred < items.size(); ingred++)
			{
				PositionedStack stack = new PositionedStack(items.get(ingred), 25 + stackorder[ingred][0] * 18, 6 + stackorder[ingred][1] * 18);
				stack.setMaxSize(1);
				ingredients.add(stack);
			}
		}

		public void setResult(ItemStack output)
		{
			result = new PositionedStack(output, 119, 24);
		}

		public List<PositionedStack> getIngredients()
		{
			return getCycledIngredients(cycleticks / 20, ingredients);
		}

		public PositionedStack getResult()
		{
			return result;
		}
	}

	/**
	 * The name is a fixed English string in this stub, whereas NEI's handler returns a translated
	 * name looked up from its language key.
	 */
	public String getRecipeName()
	{
		return "Shapeless Crafting";
	}

	private CachedShapelessRecipe shapelessRecipe(IRecipe irecipe)
	{
		if (irecipe instanceof ShapelessRecipes)
		{
			List<?> items = ((ShapelessRecipes) irecipe).field_77579_b;
			return items == null ? null : new CachedShapelessRecipe(items, irecipe.func_77571_b());
		}
		return irecipe instanceof ShapelessOreRecipe ? forgeShapelessRecipe((ShapelessOreRecipe) irecipe) : null;
	}

	public void loadCraftingRecipes(String outputId, Object... results)
	{
		if (outputId.equals("crafting") && getClass() == ShapelessRecipeHandler.class)
		{
			for (IRecipe irecipe : CraftingManager.func_77594_a().func_77592_b())
			{
				CachedShapelessRecipe recipe = shapelessRecipe(irecipe);
				if (recipe != null)
				{
					arecipes.add(recipe);
				}
			}
		}
		else
		{
			super.loadCraftingRecipes(outputId, results);
		}
	}

	public void loadCraftingRecipes(ItemStack result)
	{
		for (IRecipe irecipe : CraftingManager.func_77594_a().func_77592_b())
		{
			CachedShapelessRecipe recipe = NEIServerUtils.areStacksSameTypeCrafting(irecipe.func_77571_b(), result) ? shapelessRecipe(irecipe) : null;
			if (recipe != null)
			{
				arecipes.add(recipe);
			}
		}
	}

	public void loadUsageRecipes(ItemStack ingredient)
	{
		for (IRecipe irecipe : CraftingManager.func_77594_a().func_77592_b())
		{
			CachedShapelessRecipe recipe = shapelessRecipe(irecipe);
			if (recipe != null && recipe.contains(recipe.ingredients, ingredient))
			{
				recipe.setIngredientPermutation(recipe.ingredients, ingredient);
				arecipes.add(recipe);
			}
		}
	}

	/** Null when some ingredient's ore name has no item. */
	public CachedShapelessRecipe forgeShapelessRecipe(ShapelessOreRecipe recipe)
	{
		ArrayList<Object> items = recipe.getInput();
		for (Object item : items)
		{
			if (item instanceof List && ((List<?>) item).isEmpty())
			{
				return null;
			}
		}
		return new CachedShapelessRecipe(items, recipe.func_77571_b());
	}
}
