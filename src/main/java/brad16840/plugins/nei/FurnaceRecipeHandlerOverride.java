/*
 * Furnace handler that reads the vanilla smelting map directly and wraps each pair in stacks with
 * descriptor-aware matching. With Common.overrideNEI set it lists every smelting recipe under the
 * stock name. Otherwise it lists only pairs found in
 * DynamicRecipes.FurnaceRecipe.overriddenRecipes and adds "!" to its name, which tells it apart
 * from the stock furnace handler that sits beside it.
 */
package brad16840.plugins.nei;

import brad16840.common.Common;
import brad16840.common.DynamicRecipes;

import codechicken.nei.PositionedStack;
import codechicken.nei.recipe.FurnaceRecipeHandler;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;

public class FurnaceRecipeHandlerOverride extends FurnaceRecipeHandler
{
	/**
	 * Declares its own ingred and result fields, which hide the parent's, so getIngredients and
	 * getResult return the override stacks.
	 */
	public class SmeltingPairOverride extends FurnaceRecipeHandler.SmeltingPair
	{
		PositionedStackOverride ingred, result;

		public SmeltingPairOverride(ItemStack ingred, ItemStack result)
		{
			super(ingred, result);
			// Forces the ingredient count to 1 before wrapping, so the display shows a single
			// input.
			ingred.field_77994_a = 1;
			this.ingred = new PositionedStackOverride(ingred, 51, 6);
			this.result = new PositionedStackOverride(result, 111, 24);
		}

		@Override
		public List<PositionedStack> getIngredients()
		{
			// The shown permutation advances every 48 ticks; for example, cycleticks 96 gives
			// cycle 2.
			return getCycledIngredients(cycleticks / 48, Arrays.asList(new PositionedStack[]{ingred}));
		}

		@Override
		public PositionedStack getResult()
		{
			return result;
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
	 * Returning true means the pair is skipped. In override mode nothing is skipped. Otherwise a
	 * pair is skipped unless its DynamicRecipes entry is among the overridden recipes.
	 */
	private boolean SmeltingPairIsNotDynamic(ItemStack ingredient, ItemStack result)
	{
		if (Common.overrideNEI)
		{
			// Show everything, we are overriding original handler
			return false;
		}
		else
		{
			// Exclude recipes that are not overridden dynamic recipes
			DynamicRecipes.FurnaceRecipe rec = DynamicRecipes.FurnaceRecipe.getRecipe(result, ingredient);
			if (!DynamicRecipes.FurnaceRecipe.overriddenRecipes.contains(rec))
				return true;
		}
		return false;
	}

	@Override
	public void loadUsageRecipes(String inputId, Object... ingredients)
	{
		// A "fuel" lookup lists all smelting recipes. The exact-class check sends subclasses to
		// the stock behaviour.
		if (inputId.equals("fuel") && getClass() == FurnaceRecipeHandlerOverride.class)
		{
			loadCraftingRecipes("smelting");
		}
		else
		{
			super.loadUsageRecipes(inputId, ingredients);
		}
	}

	@Override
	public void loadCraftingRecipes(String outputId, Object... results)
	{
		if (outputId.equals("smelting") && getClass() == FurnaceRecipeHandlerOverride.class)
		{
			Map<ItemStack, ItemStack> recipes = FurnaceRecipes.func_77602_a().func_77599_b();
			for(Map.Entry<ItemStack, ItemStack> recipe : recipes.entrySet())
			{
				if (SmeltingPairIsNotDynamic(recipe.getKey(), recipe.getValue()))
					continue;
				arecipes.add(new SmeltingPairOverride(recipe.getKey(), recipe.getValue()));
			}
		}
		else
		{
			super.loadCraftingRecipes(outputId, results);
		}
	}

	/**
	 * Keeps pairs whose output matches, comparing by descriptor as well for unknown items.
	 */
	public void loadCraftingRecipes(ItemStack result)
	{
		Map<ItemStack, ItemStack> recipes = FurnaceRecipes.func_77602_a().func_77599_b();
		for(Map.Entry<ItemStack, ItemStack> recipe : recipes.entrySet())
		{
			if (PositionedStackOverride.areStacksReallySameTypeCrafting(recipe.getValue(), result))
			{
				if (SmeltingPairIsNotDynamic(recipe.getKey(), recipe.getValue()))
					continue;
				arecipes.add(new SmeltingPairOverride(recipe.getKey(), recipe.getValue()));
			}
		}
	}

	/**
	 * setIngredientPermutation focuses the cycling ingredient on the stack that was looked up.
	 */
	public void loadUsageRecipes(ItemStack ingredient)
	{
		Map<ItemStack, ItemStack> recipes = FurnaceRecipes.func_77602_a().func_77599_b();
		for(Map.Entry<ItemStack, ItemStack> recipe : recipes.entrySet())
		{
			if (PositionedStackOverride.areStacksReallySameTypeCrafting(recipe.getKey(), ingredient))
			{
				if (SmeltingPairIsNotDynamic(recipe.getKey(), recipe.getValue()))
					continue;
				SmeltingPairOverride arecipe = new SmeltingPairOverride(recipe.getKey(), recipe.getValue());
				arecipe.setIngredientPermutation(Arrays.asList(new PositionedStack[]{arecipe.ingred}), ingredient);
				arecipes.add(arecipe);
			}
		}
	}
}
