// Stand-in for NEI's ShapedRecipeHandler: lists the shaped crafting recipes (plain and ore) on a 3x3 grid.
package codechicken.nei.recipe;

import codechicken.nei.NEIServerUtils;
import codechicken.nei.PositionedStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.ShapedRecipes;
import net.minecraftforge.oredict.ShapedOreRecipe;

public class ShapedRecipeHandler extends TemplateRecipeHandler
{
	public class CachedShapedRecipe extends CachedRecipe
	{
		public ArrayList<PositionedStack> ingredients;
		public PositionedStack result;

		public CachedShapedRecipe(int width, int height, Object[] items, ItemStack out)
		{
			result = new PositionedStack(out, 119, 24);
			ingredients = new ArrayList<PositionedStack>();
			setIngredients(width, height, items);
		}

		public CachedShapedRecipe(ShapedRecipes recipe)
		{
			this(recipe.field_77576_b, recipe.field_77577_c, recipe.field_77574_d, recipe.func_77571_b());
		}

		/** One stack a filled cell, 18 pixels apart from (25, 6). */
		public void setIngredients(int width, int height, Object[] items)
		{
			for (int x = 0; x < width; x++)
			{
				for (int y = 0; y < height; y++)
				{
					Object item = items[y * width + x];
					if (item == null || item instanceof ItemStack && ((ItemStack) item).func_190926_b())
					{
						continue;
					}
					PositionedStack stack = new PositionedStack(item, 25 + x * 18, 6 + y * 18, false);
					stack.setMaxSize(1);
					ingredients.add(stack);
				}
			}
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
		return "Shaped Crafting";
	}

	private CachedShapedRecipe shapedRecipe(IRecipe irecipe)
	{
		if (irecipe instanceof ShapedRecipes)
		{
			return new CachedShapedRecipe((ShapedRecipes) irecipe);
		}
		return irecipe instanceof ShapedOreRecipe ? forgeShapedRecipe((ShapedOreRecipe) irecipe) : null;
	}

	public void loadCraftingRecipes(String outputId, Object... results)
	{
		if (outputId.equals("crafting") && getClass() == ShapedRecipeHandler.class)
		{
			for (IRecipe irecipe : CraftingManager.func_77594_a().func_77592_b())
			{
				CachedShapedRecipe recipe = shapedRecipe(irecipe);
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
			CachedShapedRecipe recipe = NEIServerUtils.areStacksSameTypeCrafting(irecipe.func_77571_b(), result) ? shapedRecipe(irecipe) : null;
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
			CachedShapedRecipe recipe = shapedRecipe(irecipe);
			if (recipe != null && recipe.contains(recipe.ingredients, ingredient))
			{
				recipe.setIngredientPermutation(recipe.ingredients, ingredient);
				arecipes.add(recipe);
			}
		}
	}

	/** Null when some cell's ore name has no item. */
	public CachedShapedRecipe forgeShapedRecipe(ShapedOreRecipe recipe)
	{
		Object[] items = recipe.getInput();
		for (Object item : items)
		{
			if (item instanceof List && ((List<?>) item).isEmpty())
			{
				return null;
			}
		}
		return new CachedShapedRecipe(recipe.getRecipeWidth(), recipe.getRecipeHeight(), items, recipe.func_77571_b());
	}
}
