/*
 * Shapeless handler that builds its cached recipes straight from the crafting manager's recipe
 * list. DynamicRecipes shapeless recipes are always shown, using override stacks. Vanilla and
 * ore-dictionary shapeless recipes are shown only with Common.overrideNEI, and otherwise they are
 * left to the stock handler, which this handler's "!" name sits beside. Crafting lookups match the
 * output, and usage lookups keep recipes whose ingredients contain the stack.
 */
package brad16840.plugins.nei;

import brad16840.common.Common;
import brad16840.common.DynamicRecipes;

import codechicken.nei.NEIClientConfig;
import codechicken.nei.NEIServerUtils;
import codechicken.nei.PositionedStack;
import codechicken.nei.recipe.ShapelessRecipeHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.ShapelessRecipes;
import net.minecraftforge.oredict.ShapelessOreRecipe;

public class ShapelessRecipeHandlerOverride extends ShapelessRecipeHandler
{
	/**
	 * Places the result at (119,24) and each ingredient on the stackorder grid at (25+col*18,
	 * 6+row*18). For example, the entry {1,2} gives (43,42). Each ingredient is capped at size 1.
	 */
	public class CachedShapelessRecipeOverride extends ShapelessRecipeHandler.CachedShapelessRecipe
	{
		public CachedShapelessRecipeOverride(List<?> items, ItemStack output)
		{
			super(items, output);
		}

		@Override
		public void setResult(ItemStack output)
		{
			this.result = new PositionedStackOverride(output, 119, 24);
		}

		@Override
		public void setIngredients(List<?> items)
		{
			this.ingredients.clear();

			for(int ingred = 0; ingred < items.size(); ++ingred)
			{
				PositionedStack stack = new PositionedStackOverride(items.get(ingred), 25 + stackorder[ingred][0] * 18, 6 + stackorder[ingred][1] * 18);
				stack.setMaxSize(1);
				this.ingredients.add(stack);
			}

		}
	}

	/**
	 * Returns null for a missing input list or a ClassCastException; callers then skip the recipe.
	 */
	private CachedShapelessRecipe shapelessRecipe(ShapelessRecipes recipe)
	{
		if (recipe.field_77579_b != null)
		{
			try
			{
				return new CachedShapelessRecipeOverride(recipe.field_77579_b, recipe.func_77571_b());
			}
			catch(ClassCastException e)
			{
				// Fail silently
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	@Override
	public String getRecipeName()
	{
		String name = super.getRecipeName();
		if (Common.overrideNEI)
		{
			return name;
		}
		else
		{
			return name + "!";
		}
	}

	/**
	 * Returns null when any ore-dictionary slot has an empty list of choices, since it has nothing
	 * to show. It also returns null after logging any exception. This path builds the stock cached
	 * recipe type.
	 */
	public CachedShapelessRecipe forgeShapelessRecipe(ShapelessOreRecipe recipe)
	{
		try
		{
			ArrayList<Object> items = recipe.getInput();
			for(Object item : items)
				if (item instanceof List)
					if (((List<?>) item).isEmpty())
						return null;
			return new CachedShapelessRecipe(items, recipe.func_77571_b());
		}
		catch(Exception e)
		{
			NEIClientConfig.logger.error("Error loading recipe: ", e);
			return null;
		}
	}

	@Override
	public void loadCraftingRecipes(String outputId, Object... results)
	{
		// For the "crafting" id, dynamic recipes are always listed. Other types are listed only in
		// override mode and are skipped otherwise.
		if (outputId.equals("crafting") && getClass() == ShapelessRecipeHandlerOverride.class)
		{
			for(IRecipe irecipe : CraftingManager.func_77594_a().func_77592_b())
			{
				CachedShapelessRecipe recipe = null;

				if (irecipe instanceof DynamicRecipes.ShapelessRecipe)
				{
					recipe = shapelessRecipe((DynamicRecipes.ShapelessRecipe) irecipe);
				}
				else if (Common.overrideNEI)
				{
					if (irecipe instanceof ShapelessRecipes)
						recipe = shapelessRecipe((ShapelessRecipes) irecipe);
					else if (irecipe instanceof ShapelessOreRecipe)
						recipe = forgeShapelessRecipe((ShapelessOreRecipe) irecipe);
				}
				else
				{
					continue;
				}
				if (recipe != null)
					arecipes.add(recipe);
			}
		}
		else
		{
			super.loadCraftingRecipes(outputId, results);
		}
	}

	public void loadCraftingRecipes(ItemStack result)
	{
		for(IRecipe irecipe : CraftingManager.func_77594_a().func_77592_b())
		{
			CachedShapelessRecipe recipe = null;

			if (irecipe instanceof DynamicRecipes.ShapelessRecipe)
			{
				// Dynamic outputs are compared with the descriptor-aware check, while the rest use
				// NEI's plain crafting match.
				if (PositionedStackOverride.areStacksReallySameTypeCrafting(irecipe.func_77571_b(), result))
					recipe = shapelessRecipe((DynamicRecipes.ShapelessRecipe) irecipe);
			}
			else if (Common.overrideNEI)
			{
				if (!NEIServerUtils.areStacksSameTypeCrafting(irecipe.func_77571_b(), result))
					continue;
				if (irecipe instanceof ShapelessRecipes)
					recipe = shapelessRecipe((ShapelessRecipes) irecipe);
				else if (irecipe instanceof ShapelessOreRecipe)
					recipe = forgeShapelessRecipe((ShapelessOreRecipe) irecipe);
			}
			else
			{
				continue;
			}
			if (recipe != null)
				arecipes.add(recipe);
		}
	}

	public void loadUsageRecipes(ItemStack ingredient)
	{
		for(IRecipe irecipe : CraftingManager.func_77594_a().func_77592_b())
		{
			CachedShapelessRecipe recipe = null;

			if (irecipe instanceof DynamicRecipes.ShapelessRecipe)
			{
				recipe = shapelessRecipe((DynamicRecipes.ShapelessRecipe) irecipe);
			}
			else if (Common.overrideNEI)
			{
				if (irecipe instanceof ShapelessRecipes)
					recipe = shapelessRecipe((ShapelessRecipes) irecipe);
				else if (irecipe instanceof ShapelessOreRecipe)
					recipe = forgeShapelessRecipe((ShapelessOreRecipe) irecipe);
			}
			else
			{
				continue;
			}
			// Keeps a recipe only if an ingredient slot holds the looked-up stack, then makes that
			// slot display the stack.
			if (recipe != null && recipe.contains(recipe.ingredients, ingredient))
			{
				recipe.setIngredientPermutation(recipe.ingredients, ingredient);
				arecipes.add(recipe);
			}
		}
	}
}
