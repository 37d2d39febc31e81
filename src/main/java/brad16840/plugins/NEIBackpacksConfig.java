/*
 * Shows crafting and smelting recipes in NEI through override handlers. When Common.overrideNEI is
 * set, loadConfig strips NEI's stock shaped, shapeless and furnace handlers from the crafting and
 * usage handler lists, keeps them in fields, and inserts the overrides near the front. When it is
 * not set, loadConfig reinserts any stock handlers kept from an earlier override run next to new
 * overrides, then clears the fields. Either way it then hides the backpack block and the generic
 * blocks, and adds one item variant per custom unknown-item descriptor.
 */
package brad16840.plugins;

import brad16840.common.Common;
import brad16840.common.GenericBlock164;
import brad16840.common.UnknownItem;
import brad16840.plugins.nei.FurnaceRecipeHandlerOverride;
import brad16840.plugins.nei.ShapedRecipeHandlerOverride;
import brad16840.plugins.nei.ShapelessRecipeHandlerOverride;

import codechicken.nei.api.API;
import codechicken.nei.api.IConfigureNEI;
import codechicken.nei.recipe.FurnaceRecipeHandler;
import codechicken.nei.recipe.GuiCraftingRecipe;
import codechicken.nei.recipe.GuiUsageRecipe;
import codechicken.nei.recipe.ICraftingHandler;
import codechicken.nei.recipe.IUsageHandler;
import codechicken.nei.recipe.ShapedRecipeHandler;
import codechicken.nei.recipe.ShapelessRecipeHandler;

import java.util.ListIterator;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public class NEIBackpacksConfig implements IConfigureNEI
{
	@Override
	public String getName()
	{
		return "Backpacks!";
	}

	@Override
	public String getVersion()
	{
		return "3.5.0";
	}

	/**
	 * Inserts each non-null handler at desiredIndex. List.add(index, x) throws when the index is
	 * past the end (for example index 3 in a two-handler list), and the handler is then registered
	 * through NEI's API instead.
	 */
	private void addRecipeHandler(int desiredIndex, ICraftingHandler crafting, IUsageHandler usage)
	{
		if (crafting != null)
		{
			try
			{
				GuiCraftingRecipe.craftinghandlers.add(desiredIndex, crafting);
			}
			catch(Exception e)
			{
				API.registerRecipeHandler(crafting);
			}
		}
		if (usage != null)
		{
			try
			{
				GuiUsageRecipe.usagehandlers.add(desiredIndex, usage);
			}
			catch(Exception e)
			{
				API.registerUsageHandler(usage);
			}
		}
	}

	/**
	 * Stock handlers removed in override mode. They stay null until an override run has happened,
	 * so reinserting them before then does nothing, because addRecipeHandler skips nulls.
	 */
	private ICraftingHandler defaultShapedRecipeHandler = null, defaultShapelessRecipeHandler = null, defaultFurnaceRecipeHandler = null;
	private IUsageHandler defaultShapedUsageHandler = null, defaultShapelessUsageHandler = null, defaultFurnaceUsageHandler = null;

	@Override
	public void loadConfig()
	{
		if (Common.overrideNEI)
		{
			// The exact-class test leaves subclasses in place, including the overrides, which
			// extend these stock handlers. An object has only one class, so at most one branch
			// calls remove() per element.
			ListIterator<ICraftingHandler> recipes = GuiCraftingRecipe.craftinghandlers.listIterator();
			while(recipes.hasNext())
			{
				ICraftingHandler o = recipes.next();
				if (o.getClass() == ShapedRecipeHandler.class)
				{
					defaultShapedRecipeHandler = o;
					recipes.remove();
				}
				if (o.getClass() == ShapelessRecipeHandler.class)
				{
					defaultShapelessRecipeHandler = o;
					recipes.remove();
				}
				if (o.getClass() == FurnaceRecipeHandler.class)
				{
					defaultFurnaceRecipeHandler = o;
					recipes.remove();
				}
			}
			ListIterator<IUsageHandler> usages = GuiUsageRecipe.usagehandlers.listIterator();
			while(usages.hasNext())
			{
				IUsageHandler o = usages.next();
				if (o.getClass() == ShapedRecipeHandler.class)
				{
					defaultShapedUsageHandler = o;
					usages.remove();
				}
				if (o.getClass() == ShapelessRecipeHandler.class)
				{
					defaultShapelessUsageHandler = o;
					usages.remove();
				}
				if (o.getClass() == FurnaceRecipeHandler.class)
				{
					defaultFurnaceUsageHandler = o;
					usages.remove();
				}
			}

			// Crafting and usage each get their own instance, placed at indices 0, 1 and 3.
			addRecipeHandler(0, new ShapedRecipeHandlerOverride(), new ShapedRecipeHandlerOverride());
			addRecipeHandler(1, new ShapelessRecipeHandlerOverride(), new ShapelessRecipeHandlerOverride());
			addRecipeHandler(3, new FurnaceRecipeHandlerOverride(), new FurnaceRecipeHandlerOverride());
		}
		else
		{
			// The stock and override handlers are interleaved, with each stock handler placed just
			// before its override. After this runs, the fields are nulled so a repeat call adds
			// only overrides.
			addRecipeHandler(0, defaultShapedRecipeHandler, defaultShapedUsageHandler);
			addRecipeHandler(1, new ShapedRecipeHandlerOverride(), new ShapedRecipeHandlerOverride());
			addRecipeHandler(2, defaultShapelessRecipeHandler, defaultShapelessUsageHandler);
			addRecipeHandler(3, new ShapelessRecipeHandlerOverride(), new ShapelessRecipeHandlerOverride());
			addRecipeHandler(5, defaultFurnaceRecipeHandler, defaultFurnaceUsageHandler);
			addRecipeHandler(6, new FurnaceRecipeHandlerOverride(), new FurnaceRecipeHandlerOverride());
			
			defaultShapedRecipeHandler = null;
			defaultShapelessRecipeHandler = null;
			defaultFurnaceRecipeHandler = null;
			defaultShapedUsageHandler = null;
			defaultShapelessUsageHandler = null;
			defaultFurnaceUsageHandler = null;
		}

		// Keeps the backpack block and every generic block out of the item list.
		API.hideItem(new ItemStack(Common.backpackBlock));
		for(Block block : GenericBlock164.genericBlocks)
		{
			API.hideItem(new ItemStack(block));
		}
		
		// For each descriptor, the tag starts with "descriptor" = name. Stored tags are added only
		// for keys not yet set, so a stored "descriptor" never replaces the name. The finished tag
		// is set on the wrapped stack and registered as a variant of the unknown item.
		for(String name : UnknownItem.customItems.keySet())
		{
			NBTTagCompound nbt = new NBTTagCompound();
			nbt.func_74778_a("descriptor", name);
			
			// Copy stored tags
			if (UnknownItem.customItems.containsKey(name))
			{
				NBTTagCompound customNbt = UnknownItem.customItems.get(name);
				for(String key : customNbt.func_150296_c())
				{
					if (!nbt.func_74764_b(key))
					{
						nbt.func_74782_a(key, customNbt.func_74781_a(key).func_74737_b());
					}
				}
			}
			
			ItemStack stack = UnknownItem.wrap(name, 0, 1);
			stack.func_77982_d(nbt);
			
			API.addItemVariant(Common.unknownItem, stack);
		}
	}
}
