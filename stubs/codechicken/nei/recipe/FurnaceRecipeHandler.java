// Stand-in for NEI's FurnaceRecipeHandler: lists the smelting recipes, ingredient and result.
package codechicken.nei.recipe;

import codechicken.nei.NEIServerUtils;
import codechicken.nei.PositionedStack;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;

public class FurnaceRecipeHandler extends TemplateRecipeHandler
{
	public class SmeltingPair extends CachedRecipe
	{
		PositionedStack ingred;
		PositionedStack result;

		public SmeltingPair(ItemStack ingred, ItemStack result)
		{
			ingred.func_190920_e(1);
			this.ingred = new PositionedStack(ingred, 51, 6);
			this.result = new PositionedStack(result, 111, 24);
		}

		public List<PositionedStack> getIngredients()
		{
			return getCycledIngredients(cycleticks / 48, Arrays.asList(ingred));
		}

		public PositionedStack getResult()
		{
			return result;
		}
	}

	public String getRecipeName()
	{
		return "Smelting";
	}

	public void loadCraftingRecipes(String outputId, Object... results)
	{
		if (outputId.equals("smelting") && getClass() == FurnaceRecipeHandler.class)
		{
			for (Map.Entry<ItemStack, ItemStack> recipe : FurnaceRecipes.func_77602_a().func_77599_b().entrySet())
			{
				arecipes.add(new SmeltingPair(recipe.getKey(), recipe.getValue()));
			}
		}
		else
		{
			super.loadCraftingRecipes(outputId, results);
		}
	}

	public void loadCraftingRecipes(ItemStack result)
	{
		for (Map.Entry<ItemStack, ItemStack> recipe : FurnaceRecipes.func_77602_a().func_77599_b().entrySet())
		{
			if (NEIServerUtils.areStacksSameTypeCrafting(recipe.getValue(), result))
			{
				arecipes.add(new SmeltingPair(recipe.getKey(), recipe.getValue()));
			}
		}
	}

	public void loadUsageRecipes(String inputId, Object... ingredients)
	{
		if (inputId.equals("fuel") && getClass() == FurnaceRecipeHandler.class)
		{
			loadCraftingRecipes("smelting");
		}
		else
		{
			super.loadUsageRecipes(inputId, ingredients);
		}
	}

	public void loadUsageRecipes(ItemStack ingredient)
	{
		for (Map.Entry<ItemStack, ItemStack> recipe : FurnaceRecipes.func_77602_a().func_77599_b().entrySet())
		{
			if (NEIServerUtils.areStacksSameTypeCrafting(recipe.getKey(), ingredient))
			{
				SmeltingPair pair = new SmeltingPair(recipe.getKey(), recipe.getValue());
				pair.setIngredientPermutation(Arrays.asList(pair.ingred), ingredient);
				arecipes.add(pair);
			}
		}
	}
}
