/*
 * Lists shaped crafting recipes for NEI: recipes of type DynamicRecipes.ShapedRecipe are always
 * listed, and vanilla ShapedRecipes and Forge ShapedOreRecipe only while Common.overrideNEI is
 * set. Each of the three load methods walks the crafting manager's full recipe list, turns each
 * recipe it keeps into a cached recipe through shapedRecipe or forgeShapedRecipe, and adds every
 * non-null result to arecipes. Recipes built by shapedRecipe place their stacks with
 * PositionedStackOverride, while ore recipes use the parent's CachedShapedRecipe.
 */
package brad16840.plugins.nei;

import brad16840.common.Common;
import brad16840.common.DynamicRecipes;

import codechicken.nei.NEIClientConfig;
import codechicken.nei.NEIServerUtils;
import codechicken.nei.PositionedStack;
import codechicken.nei.recipe.ShapedRecipeHandler;

import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.ShapedRecipes;
import net.minecraftforge.oredict.ShapedOreRecipe;

public class ShapedRecipeHandlerOverride extends ShapedRecipeHandler
{
	/**
	 * A cached recipe whose ingredient and result slots are PositionedStackOverride stacks.
	 */
	public class CachedShapedRecipeOverride extends ShapedRecipeHandler.CachedShapedRecipe
	{
		public CachedShapedRecipeOverride(int width, int height, Object[] items, ItemStack output)
		{
			super(width, height, items, output);
			// This is assigned after super returns, so the result the recipe keeps is a
			// PositionedStackOverride at (119, 24).
			this.result = new PositionedStackOverride(output, 119, 24);
		}

		@Override
		public void setIngredients(int width, int height, Object[] items)
		{
			for(int x = 0; x < width; x++)
			{
				for(int y = 0; y < height; y++)
				{
					// Empty cells get no stack; filled ones sit 18 pixels apart from (25, 6).
					Object item = items[y * width + x];
					// Null entries and empty stacks leave their cell blank.
					if (item == null || (item instanceof ItemStack && ((ItemStack) item).func_190926_b()))
						continue;
					PositionedStack stack = new PositionedStackOverride(item, 25 + x * 18, 6 + y * 18);
					// Caps the count of each stack the cell can show at one.
					stack.setMaxSize(1);
					this.ingredients.add(stack);
				}
			}
		}
	}

	/**
	 * Also takes DynamicRecipes.ShapedRecipe, a subtype. Returns null for a null item array or a
	 * ClassCastException; callers skip null.
	 */
	private CachedShapedRecipe shapedRecipe(ShapedRecipes recipe)
	{
		if (recipe.field_77574_d != null)
		{
			try
			{
				// The field_77574_d array is passed as it is, together with the recipe's width,
				// height and output.
				return new CachedShapedRecipeOverride(recipe.field_77576_b, recipe.field_77577_c, recipe.field_77574_d, recipe.func_77571_b());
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
		// While the override is off, an exclamation mark is added to this handler's name so its
		// tab can be told apart.
		if (Common.overrideNEI)
		{
			return name;
		}
		else
		{
			return name + "!";
		}
	}

	@Override
	public CachedShapedRecipe forgeShapedRecipe(ShapedOreRecipe recipe)
	{
		try
		{
			// An empty option list means no item can fill that cell, so the whole recipe is
			// dropped.
			Object[] items = recipe.getInput();
			// A cell whose option list is empty, such as an ore name with no registered items,
			// makes the method return null.
			for(Object item : items)
				if (item instanceof List)
					if (((List<?>) item).isEmpty())
						return null;
			// This builds the parent's CachedShapedRecipe, not CachedShapedRecipeOverride.
			return new CachedShapedRecipe(recipe.getRecipeWidth(), recipe.getRecipeHeight(), items, recipe.func_77571_b());
		}
		catch(Exception e)
		{
			// Any failure is logged, the recipe is skipped, and loading goes on with the next one.
			NEIClientConfig.logger.error("Error loading recipe: ", e);
			return null;
		}
	}

	@Override
	public void loadCraftingRecipes(String outputId, Object... results)
	{
		// Only this exact class answers the full "crafting" listing; subclasses and other output
		// ids go to the parent.
		if (outputId.equals("crafting") && getClass() == ShapedRecipeHandlerOverride.class)
		{
			for(IRecipe irecipe : CraftingManager.func_77594_a().func_77592_b())
			{
				CachedShapedRecipe recipe = null;

				// Dynamic recipes are tested first, so they are listed even while the override is
				// off; every other recipe is skipped in that case.
				if (irecipe instanceof DynamicRecipes.ShapedRecipe)
				{
					recipe = shapedRecipe((DynamicRecipes.ShapedRecipe) irecipe);
				}
				else if (Common.overrideNEI)
				{
					if (irecipe instanceof ShapedRecipes)
						recipe = shapedRecipe((ShapedRecipes) irecipe);
					else if (irecipe instanceof ShapedOreRecipe)
						recipe = forgeShapedRecipe((ShapedOreRecipe) irecipe);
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

	@Override
	public void loadCraftingRecipes(ItemStack result)
	{
		for(IRecipe irecipe : CraftingManager.func_77594_a().func_77592_b())
		{
			CachedShapedRecipe recipe = null;

			if (irecipe instanceof DynamicRecipes.ShapedRecipe)
			{
				// Dynamic recipes are matched with PositionedStackOverride's own comparison; on a
				// mismatch, recipe stays null and nothing is added.
				if (PositionedStackOverride.areStacksReallySameTypeCrafting(irecipe.func_77571_b(), result))
					recipe = shapedRecipe((DynamicRecipes.ShapedRecipe) irecipe);
			}
			else if (Common.overrideNEI)
			{
				// Other recipes use NEI's crafting match and are skipped before any cached recipe
				// is built.
				if (!NEIServerUtils.areStacksSameTypeCrafting(irecipe.func_77571_b(), result))
					continue;
				if (irecipe instanceof ShapedRecipes)
					recipe = shapedRecipe((ShapedRecipes) irecipe);
				else if (irecipe instanceof ShapedOreRecipe)
					recipe = forgeShapedRecipe((ShapedOreRecipe) irecipe);
			}
			else
			{
				continue;
			}
			if (recipe != null)
				arecipes.add(recipe);
		}
	}

	@Override
	public void loadUsageRecipes(ItemStack ingredient)
	{
		for(IRecipe irecipe : CraftingManager.func_77594_a().func_77592_b())
		{
			CachedShapedRecipe recipe = null;

			if (irecipe instanceof DynamicRecipes.ShapedRecipe)
			{
				recipe = shapedRecipe((DynamicRecipes.ShapedRecipe) irecipe);
			}
			else if (Common.overrideNEI)
			{
				if (irecipe instanceof ShapedRecipes)
					recipe = shapedRecipe((ShapedRecipes) irecipe);
				else if (irecipe instanceof ShapedOreRecipe)
					recipe = forgeShapedRecipe((ShapedOreRecipe) irecipe);
			}
			else
			{
				continue;
			}
			// With no filter ahead of it, every kept recipe is built and then searched for the
			// ingredient.
			if (recipe != null && recipe.contains(recipe.ingredients, ingredient))
			{
				// The slots holding the ingredient are set to show it, so the searched item is
				// visible in the grid.
				recipe.setIngredientPermutation(recipe.ingredients, ingredient);
				arecipes.add(recipe);
			}
		}
	}
}
