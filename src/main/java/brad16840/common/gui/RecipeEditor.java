/*
 * Client-side editor for crafting and smelting recipes. It gathers registered, disabled and
 * furnace recipes into a filtered, sorted list, shows the chosen one in a 3x3 input grid with an
 * output slot, and lets the user rebuild it by clicking items picked in a BlockSelector. The
 * navigation buttons move through the list and reload the grid through
 * RecipeInventory.updateItems, while the filter buttons and the filter slot rebuild the list with
 * filter(). Saving, enabling or disabling, and NBT edits are sent to the server as packets, and
 * recipeChanged handles each reported change by reloading the grid, re-filtering and refreshing
 * the buttons, in that order. On the server side the constructor and initContainer return early,
 * so the client-only state is never set there.
 */
package brad16840.common.gui;

import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.ContainerStack.Callback;
import brad16840.common.DynamicRecipes;
import brad16840.common.DynamicRecipes.DynamicRecipeException;
import brad16840.common.DynamicRecipes.FurnaceRecipe;
import brad16840.common.DynamicRecipes.Recipe;
import brad16840.common.DynamicRecipes.ShapedRecipe;
import brad16840.common.DynamicRecipes.ShapelessRecipe;
import brad16840.common.Logger;
import brad16840.common.MessageChannel;
import brad16840.common.PacketHandler.EditNBT;
import brad16840.common.PacketHandler.OverrideRecipe;
import brad16840.common.StackableContainer;
import brad16840.common.StackableContainer.ContainerButton;
import brad16840.common.StackableContainer.ContainerSlot;
import brad16840.common.Translatable;
import brad16840.common.UnknownItem;
import brad16840.common.gui.BlockSelector.CustomTab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.ShapedRecipes;
import net.minecraft.item.crafting.ShapelessRecipes;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.oredict.OreDictionary;
import net.minecraftforge.oredict.ShapedOreRecipe;
import net.minecraftforge.oredict.ShapelessOreRecipe;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/**
 * Also listens to the block selector: selectionChanged records the item that later clicks place
 * into slots.
 */
public class RecipeEditor extends StackableContainer.SimpleContainer implements BlockSelector.BlockSelectionListener {
	public final static ResourceLocation texture = new ResourceLocation("backpacks16840","textures/gui/recipe_editor.png");
	
	// The currently selected block or item stack.
	private String selectedId; private int selectedMetadata;
	// The current recipe.
	private int currentRecipeIndex = -1;
	/**
	 * Null when nothing is loaded or after the copy button detaches the grid; saving then sends no
	 * recipe to remove.
	 */
	private IRecipe currentRecipe = null;
	// The current recipe type (0 = shaped, 1 = shapeless, 2 = furnace)
	private int recipeType = 0;
	// The list of recipes that matched the filter.
	// This is updated when a filter is changed.
	private ArrayList<IRecipe> recipes = new ArrayList();
	
	@SideOnly(Side.CLIENT)private ContainerButton prevRecipeButton;
	@SideOnly(Side.CLIENT)private ContainerButton nextRecipeButton;
	@SideOnly(Side.CLIENT)private ContainerButton dynamicToggleButton;
	@SideOnly(Side.CLIENT)private ContainerButton showDisabledButton;
	@SideOnly(Side.CLIENT)private ContainerButton recipeTypeButton;
	@SideOnly(Side.CLIENT)private ContainerButton shapeToggleButton;
	@SideOnly(Side.CLIENT)private ContainerButton filterOutputButton;
	@SideOnly(Side.CLIENT)private ContainerButton saveButton,deleteButton,copyButton;
	@SideOnly(Side.CLIENT)private TitledImageButton nbtButton;
	
	//The recipe that is being saved.
	private String savingRecipe = null;
	
	// The filter settings for which recipes the user wishes to view.
	// showDisabled - 0 = enabled only,1 = disabled only,2 = both.
	// showDynamics - 0 = built-ins only,1 = dynamics only,2 = both.
	// filterOutput - 0 = uses,1 = creates,2 = both.
	private int showDisabled = 0,showDynamics = 2,showShaped = 2,filterOutput = 2;
	
	/**
	 * Set by updateItems from the disabled-recipe table or the furnace recipe's enabled flag.
	 * While it is true, save and type change are turned off and the delete button offers to enable
	 * instead.
	 */
	private boolean isDisabled;
	
	/**
	 * Single slot whose item narrows the recipe list; it reads from filterInventory.
	 */
	private ContainerSlot filterSlot;
	@SideOnly(Side.CLIENT) protected RecipeInventory recipeInventory;
	
	/**
	 * Indices 0 to 8 are the grid in row-major order (index y*3+x), and index 9 is the output;
	 * initContainer fills this array.
	 */
	private ContainerSlot[] recipeSlots = new ContainerSlot[10];
	
	/**
	 * True for non-operators; updateButtons then turns off the copy, save, type and enable/disable
	 * buttons.
	 */
	private boolean readOnly = false;
	
	/**
	 * On the server the constructor stops after setting the size, leaving recipeInventory null and
	 * the list empty. On the client the first list is built at once with the default filters:
	 * enabled only, built-in and dynamic, all shapes plus furnace, and both uses and creates.
	 */
	public RecipeEditor(boolean isOp) {
		super(227,108);
		if(MessageChannel.getEffectiveSide() == Side.SERVER) return;
		this.readOnly = !isOp;
		recipeInventory = new RecipeInventory();
		filter();
	}
	
	/**
	 * Holds the grid and output the editor shows and edits; changes stay in this array until Save
	 * sends its representation.
	 */
	@SideOnly(Side.CLIENT)
	protected class RecipeInventory extends ContainerStack.InvalidInventory {
		/**
		 * When false, the getter reports wildcard metadata as 0; the drawing code turns this off
		 * only around a slot draw, then draws its own wildcard marker.
		 */
		public boolean wildcard = true;
		/**
		 * Nine grid cells plus the output at index 9, never null; an empty cell holds the empty
		 * stack.
		 */
		public ItemStack[] items = new ItemStack[9+1];
		public RecipeInventory(){
			for(int i = 0; i < items.length; i++)
				items[i] = ItemStack.field_190927_a;
		}
		/**
		 * Loads currentRecipe into the grid and sets recipeType and isDisabled to match.
		 * Ore-dictionary recipes are first turned into their representation and evaluated back
		 * into plain recipes, so the branches below handle only vanilla and furnace types.
		 * Anything else, including null or a failed evaluation, clears all ten cells and leaves
		 * type 0.
		 */
		public void updateItems() {
			recipeType = 0;
			IRecipe r = currentRecipe;
			try{
			 if(r instanceof ShapedOreRecipe) r = DynamicRecipes.evaluateRecipe(DynamicRecipes.getRepresentation(r));
			 else if(r instanceof ShapelessOreRecipe) r = DynamicRecipes.evaluateRecipe(DynamicRecipes.getRepresentation(r));
			} catch(DynamicRecipeException e) {
				// A recipe that cannot be evaluated is treated as no recipe: isDisabled becomes
				// false and the grid is cleared.
				Logger.logger.error(e.getMessage());
				r = null;
			}
			if(r == null) isDisabled = false;
			else {
				isDisabled = DynamicRecipes.disabledRecipes.containsKey(DynamicRecipes.getRepresentation(r));
				// Also checks whether the unconverted currentRecipe is itself stored as a value in
				// the disabled table, for when the key computed from r does not match.
				if(!isDisabled) isDisabled = DynamicRecipes.disabledRecipes.containsValue(currentRecipe);
			}
			if(r instanceof ShapedRecipes) {
				ShapedRecipes recipe = (ShapedRecipes)r;
				for(int x = 0; x < 3; x++)
					for(int y = 0; y < 3; y++) {
						// A recipe smaller than 3x3 sits in the top-left corner; a 2x1 recipe
						// fills cells 0 and 1 and clears the rest. Source stacks are row-major
						// with the recipe's own width, hence the y*width+x index.
						if(x < recipe.field_77576_b && y < recipe.field_77577_c) {
							items[y*3+x] = recipe.field_77574_d[y*recipe.field_77576_b+x];
							// Non-empty inputs are copied before their count is forced to 1, so
							// the registered recipe's stacks stay unchanged.
							if(!items[y*3+x].func_190926_b()){
								items[y*3+x] = items[y*3+x].func_77946_l();
								items[y*3+x].func_190920_e(1);
							}
						} else items[y*3+x] = ItemStack.field_190927_a;
					}
				// The output is copied, so later count clicks on slot 9 change only the editor's
				// stack.
				items[9] = DynamicRecipes.getSafeRecipeOutput(recipe).func_77946_l();
			} else if(r instanceof ShapelessRecipes) {
				recipeType = 1;
				ShapelessRecipes recipe = (ShapelessRecipes)r;
				// Ingredients fill the first cells in list order; a recipe with 4 ingredients uses
				// cells 0 to 3 and empties cells 4 to 8.
				int j = 0;
				for(int i = 0; i < 9; i++) {
					if(i >= recipe.field_77579_b.size())
						items[i] = ItemStack.field_190927_a;
					else {
						items[i] = recipe.field_77579_b.get(j);
						if(!items[i].func_190926_b()) {
							items[i] = items[i].func_77946_l();
							items[i].func_190920_e(1);
						}
						j++;
					}
				}
				items[9] = DynamicRecipes.getSafeRecipeOutput(recipe).func_77946_l();
			} else if(r instanceof FurnaceRecipe) {
				// Furnace recipes carry their own enabled flag, which replaces the table lookup
				// above.
				isDisabled = !((FurnaceRecipe)r).enabled;
				recipeType = 2;
				for(int i = 0; i < 9; i++)
					items[i] = ItemStack.field_190927_a;
				// The single smelting input always goes in cell 5, the only grid cell that is
				// drawn and clickable in furnace mode.
				items[5] = ((FurnaceRecipe)r).input.func_77946_l();
				items[5].func_190920_e(1);
				items[9] = ((FurnaceRecipe)r).output.func_77946_l();
			} else
				for(int i = 0; i < items.length; i++)
					items[i] = ItemStack.field_190927_a;
		}
		/**
		 * Returns a copy, so callers cannot change the stored stack; with wildcard off, wildcard
		 * metadata is reported as 0.
		 */
		public ItemStack func_70301_a(int i) {
			if(items[i].func_190926_b()) return ItemStack.field_190927_a;
			ItemStack stack = items[i].func_77946_l();
			if(!wildcard && stack.func_77960_j() == OreDictionary.WILDCARD_VALUE) stack.func_77964_b(0);
			return stack;
		}
		/**
		 * Always ten slots: nine inputs and the output.
		 */
		public int func_70302_i_() {return 10;}
		public void setWildcard(boolean value) {wildcard = value;}
		/**
		 * A recipe needs an output and at least one input. Furnace mode counts only cell 5, so
		 * items left in other cells neither help nor block it.
		 */
		public boolean isValid() {
			if(items[9].func_190926_b())
				return false;
			if (recipeType == 2) return !items[5].func_190926_b();
			boolean input = false;
			for(int i = 0; i < 9; i++)
				if(!items[i].func_190926_b()) { input = true; break;}
			return input;
		}
		/**
		 * Builds the string sent to the server from the current grid, or returns null when isValid
		 * fails. Shapeless keeps the non-empty cells in grid order, furnace pairs the output with
		 * cell 5, and shaped trims the grid as below. The output stack is passed through
		 * UnknownItem.unwrap.
		 */
		public String getRepresentation() {
			if(!isValid()) return null;
			if(recipeType == 1) {
				ArrayList<ItemStack> inputs = new ArrayList();
				for(int i = 0; i < 9; i++)
					if(!items[i].func_190926_b())
						inputs.add(items[i].func_77946_l());
				return new ShapelessRecipe(UnknownItem.unwrap(items[9]),inputs).getRepresentation();
			} else if(recipeType == 2) {
				return FurnaceRecipe.getRecipe(UnknownItem.unwrap(items[9]), items[5].func_77946_l()).getRepresentation();
			} else {
				// Finds the bounding box of the non-empty cells; isValid guarantees at least one,
				// so min never ends up above max.
				int minX = 3,minY = 3,maxX = 0,maxY = 0;
				for(int i = 0; i < 3; i++)
					for(int j = 0; j < 3; j++)
						if(!items[j*3+i].func_190926_b()) {
							if(i < minX) minX = i;
							if(j < minY) minY = j;
							if(i > maxX) maxX = i;
							if(j > maxY) maxY = j;
						}
				int width = 1+maxX-minX,height = 1+maxY-minY;
				// The box is grown into a square and shifted back inside the grid if it would
				// overflow. Example: items in cells (1,2) and (2,2) give width 2 and height 1.
				// Height becomes 2, minY 2 plus 2 exceeds 3, so minY drops to 1 and maxY is 2,
				// giving a 2x2 recipe with an empty top row.
				if(width > height) {
					height = width;
					if(minY+height > 3) minY = 3-height;
					maxY = minY+height-1;
				}
				if(height > width) {
					width = height;
					if(minX+width > 3) minX = 3-width;
					maxX = minX+width-1;
				}
				// Empty cells inside the square stay empty stacks. The array is row-major with the
				// square's width, matching how updateItems reads shaped recipes back.
				ItemStack[] inputs = new ItemStack[width*height];
				for(int i = 0; i < inputs.length; i++)
					inputs[i] = ItemStack.field_190927_a;
				for(int x = minX; x <= maxX; x++)
					for(int y = minY; y <= maxY; y++) {
						ItemStack stack = items[y*3+x];
						if(!stack.func_190926_b()) stack = stack.func_77946_l();
						inputs[(y-minY)*width+(x-minX)] = stack;
					}
				return new ShapedRecipe(width,height,inputs,UnknownItem.unwrap(items[9])).getRepresentation();
			}
		}
	}
	
	/**
	 * Backs the filter slot; an empty stack means no item filter. Its getter reads the recipe
	 * inventory's wildcard flag, so the same draw-time switch applies to it.
	 */
	private class FilterInventory extends ContainerStack.InvalidInventory {
		public ItemStack stack = ItemStack.field_190927_a;
		public ItemStack func_70301_a(int i) {
			if(stack.func_190926_b()) return ItemStack.field_190927_a;
			ItemStack stack = this.stack.func_77946_l();
			if(!recipeInventory.wildcard && stack.func_77960_j() == OreDictionary.WILDCARD_VALUE) stack.func_77964_b(0);
			return stack;
		}
	}
	
	private FilterInventory filterInventory = new FilterInventory();
	
	/**
	 * True when stack is the same item as filter with compatible metadata. Wildcard metadata on
	 * either side matches any value: a wildcard filter matches metadata 3, while metadata 2
	 * against 3 fails. For UnknownItem stacks the descriptors must also be equal.
	 */
	private boolean matchesFilter(ItemStack filter, ItemStack stack) {
		if(stack.func_190926_b() || filter.func_77973_b() != stack.func_77973_b()) return false;
		int filterMeta = filter.func_77960_j(), stackMeta = stack.func_77960_j();
		if(filterMeta != OreDictionary.WILDCARD_VALUE && stackMeta != OreDictionary.WILDCARD_VALUE && filterMeta != stackMeta) return false;
		if(filter.func_77973_b() instanceof UnknownItem)
			return UnknownItem.getItemDescriptor(filter).equals(UnknownItem.getItemDescriptor(stack));
		return true;
	}
	
	/**
	 * Appends to recipes each crafting recipe in list that passes the dynamic, shape and item
	 * filters. Only vanilla and ore-dictionary shaped and shapeless recipes are considered; any
	 * other entry is skipped.
	 */
	@SideOnly(Side.CLIENT)
	private void _scanRecipes(List list) {
		for(int i = 0; i < list.size(); i++) {
			if(!(list.get(i) instanceof IRecipe)) continue;
			IRecipe recipe = (IRecipe)list.get(i);
			if(!(recipe instanceof ShapedRecipes || recipe instanceof ShapelessRecipes || recipe instanceof ShapedOreRecipe || recipe instanceof ShapelessOreRecipe)) continue;
			// showDynamics 0 keeps only entries that are not Recipe, 1 keeps only Recipe entries,
			// and 2 keeps both.
			if(showDynamics != 2 && (showDynamics == 1) != (recipe instanceof Recipe)) continue;
			// showShaped 3 means furnace only, so no crafting recipe passes; 0 keeps shapeless, 1
			// keeps shaped, and 2 keeps all.
			if(showShaped == 3) continue;
			if(showShaped == 1 && !(recipe instanceof ShapedRecipes || recipe instanceof ShapedOreRecipe)) continue;
			if(showShaped == 0 && !(recipe instanceof ShapelessRecipes || recipe instanceof ShapelessOreRecipe)) continue;
			// With an item filter, filterOutput 0 tests only the inputs, 1 only the output, and 2
			// the output first and then the inputs.
			if(!filterInventory.stack.func_190926_b()) {
				boolean match = false;
				if(filterOutput != 0 && matchesFilter(filterInventory.stack, DynamicRecipes.getSafeRecipeOutput(recipe)))
					match = true;
				else if(filterOutput != 1 && recipe instanceof ShapedRecipes) {
					ShapedRecipes r = (ShapedRecipes)recipe;
					for(ItemStack s:r.field_77574_d)
						if(matchesFilter(filterInventory.stack, s)) {
							match = true;
							break;
						}
				} else if(filterOutput != 1 && recipe instanceof ShapelessRecipes) {
					ShapelessRecipes r = (ShapelessRecipes)recipe;
					for(ItemStack s:r.field_77579_b)
						if(matchesFilter(filterInventory.stack, s)) {
							match = true;
							break;
						}
				} else if(filterOutput != 1 && recipe instanceof ShapedOreRecipe) {
					ShapedOreRecipe r = (ShapedOreRecipe)recipe;
					// Ore recipe inputs are either single stacks or lists of alternative stacks;
					// one matching alternative is enough.
					for(Object s:r.getInput())
						if(s instanceof ItemStack) {
							if(matchesFilter(filterInventory.stack, (ItemStack)s)) {
								match = true;
								break;
							}
						} else if(s instanceof ArrayList)
							for(Object o:((ArrayList)s))
								if(matchesFilter(filterInventory.stack, (ItemStack)o)) {
									match = true;
									break;
								}
				} else if(filterOutput != 1 && recipe instanceof ShapelessOreRecipe) {
					ShapelessOreRecipe r = (ShapelessOreRecipe)recipe;
					for(Object s:r.getInput())
						if(s instanceof ItemStack) {
							if(matchesFilter(filterInventory.stack, (ItemStack)s)) {
								match = true;
								break;
							}
						} else if(s instanceof ArrayList)
							for(Object o:((ArrayList)s))
								if(matchesFilter(filterInventory.stack, (ItemStack)o)) {
									match = true;
									break;
								}
				}
				if(!match) continue;
			}
			if(recipe == currentRecipe)
				currentRecipeIndex = recipes.size();
			recipes.add(recipe);
		}
	}
	
	/**
	 * Applies the item filter and the enabled/disabled filter to one furnace recipe and appends it
	 * if it passes. With filterOutput 2 the output is tried first, then the input.
	 */
	public void filterFurnaceRecipe(FurnaceRecipe recipe) {
		if(!filterInventory.stack.func_190926_b()) {
			boolean match = false;
			if(filterOutput != 0 && matchesFilter(filterInventory.stack, DynamicRecipes.getSafeRecipeOutput(recipe)))
				match = true;
			else if(filterOutput != 1) {
				match = matchesFilter(filterInventory.stack, recipe.input);
			}
			if(!match) return;
		}
		// A furnace recipe's state comes from its own flag, whereas a crafting recipe's state
		// depends on which source list it was scanned from.
		if(showDisabled == 0 && !recipe.enabled) return;
		if(showDisabled == 1 && recipe.enabled) return;
		if(recipe == currentRecipe)
			currentRecipeIndex = recipes.size();
		recipes.add(recipe);
	}
	
	/**
	 * Rebuilds the recipe list from scratch and finds currentRecipe in it again, leaving the index
	 * at -1 when that recipe no longer passes the filters.
	 */
	@SideOnly(Side.CLIENT)
	@SuppressWarnings("unchecked")
	public void filter() {
		recipes.clear();
		currentRecipeIndex = -1;
		// Registered recipes count as enabled and entries of the disabled table as disabled, so
		// showDisabled picks which of the two sources are scanned.
		if(showDisabled != 1) _scanRecipes(CraftingManager.func_77594_a().func_77592_b());
		if(showDisabled != 0) _scanRecipes(new ArrayList(DynamicRecipes.disabledRecipes.values()));
		// Furnace recipes appear only for showShaped 2 and 3. Client furnace recipes are added
		// first; vanilla furnace entries are made into FurnaceRecipe objects and skipped when
		// already among the client ones, so none is listed twice.
		if(showShaped == 2 || showShaped == 3) {
			Map furnaceRecipes = FurnaceRecipes.func_77602_a().func_77599_b();
			for(FurnaceRecipe recipe:FurnaceRecipe.clientRecipes.keySet())
				filterFurnaceRecipe(recipe);
			for(Object o:furnaceRecipes.keySet()) {
				// Each map entry pairs an input key with its output value; getRecipe takes them in
				// output, input order.
				FurnaceRecipe recipe = FurnaceRecipe.getRecipe((ItemStack)furnaceRecipes.get(o),(ItemStack)o);
				if(!FurnaceRecipe.clientRecipes.containsKey(recipe))
					filterFurnaceRecipe(recipe);
			}
		}
		// Recipes whose representation is in the overridden set come first, then overridden
		// furnace recipes, then the rest by representation, ignoring case.
		Collections.sort(recipes,new Comparator<IRecipe>(){
			public int compare(IRecipe o1, IRecipe o2) {
				String s = DynamicRecipes.getRepresentation(o1),s2 = DynamicRecipes.getRepresentation(o2);
				if (DynamicRecipes.overriddenRecipes.contains(s)) {
					 if (!DynamicRecipes.overriddenRecipes.contains(s2)) return -1;
				 } else if (DynamicRecipes.overriddenRecipes.contains(s2)) return 1;
				if (DynamicRecipes.FurnaceRecipe.overriddenRecipes.contains(o1)) {
					 if (!DynamicRecipes.FurnaceRecipe.overriddenRecipes.contains(o2)) return -1;
				 } else if (DynamicRecipes.FurnaceRecipe.overriddenRecipes.contains(o2)) return 1;
				// Replacing '*' with '|' moves that character from before the letters and digits
				// to after them in character order. A representation with '*' at the first
				// differing position therefore sorts after one with a letter there.
				return s.replace("*", "|").compareToIgnoreCase(s2.replace("*", "|"));
			}
		});
		// Done after sorting, because the scans recorded positions in unsorted order.
		currentRecipeIndex = recipes.indexOf(currentRecipe);
	}
	
	/**
	 * Creates the ten recipe slots and the filter slot at fixed positions; drawing and click
	 * handling read these slots, so this must run first.
	 */
	public boolean initContainer(EntityPlayer player) {
		if(MessageChannel.getEffectiveSide() == Side.SERVER) return true;
		for(int x = 0; x < 3; x++)
			for(int y = 0; y < 3; y++)
				recipeSlots[y*3+x] = new ContainerSlot(player,recipeInventory,y*3+x,8+x*18,28+y*18);
		// The mouse handlers treat x 79 to 96 and y 45 to 62 as this output slot's area.
		recipeSlots[9] = new ContainerSlot(player,recipeInventory,9,80,46);
		filterSlot = new ContainerSlot(player,filterInventory,0,203,19);
		return true;
	}
	
	@SideOnly(Side.CLIENT)
	public void selectionChanged(String id, int metadata) {
		// Ignores a repeat of the current selection. A null id is stored as is, and then later
		// clicks place nothing.
		if(id != null && id.equals(selectedId) && metadata == selectedMetadata) return;
		selectedId = id; selectedMetadata = metadata;
	}

	/**
	 * Only one item can be chosen in the selector at a time.
	 */
	public boolean allowMultipleSelections() {return false;}
	public void addCustomTabs(ArrayList<CustomTab> list) {}
	
	/**
	 * Refreshes captions and enabled states from the filter fields, recipeType, isDisabled,
	 * readOnly and the list position; call it after any of these change.
	 */
	@SideOnly(Side.CLIENT)
	public void updateButtons() {
		shapeToggleButton.field_146126_j = new Translatable("button.shape."+((showShaped == 2)?"both":(showShaped == 1)?"shaped":(showShaped == 0)?"shapeless":"furnace")).translate();
		filterOutputButton.field_146126_j = new Translatable("button.involves."+((filterOutput == 2)?"both":(filterOutput == 1)?"creates":"uses")).translate();
		showDisabledButton.field_146126_j = new Translatable("button.state."+((showDisabled == 2)?"both":(showDisabled == 1)?"disabled":"enabled")).translate();
		recipeTypeButton.field_146126_j = new Translatable("button.shape."+((recipeType == 1)?"shapeless":(recipeType == 0)?"shaped":"furnace")).translate();
		copyButton.field_146124_l = !readOnly && currentRecipe != null;
		// Shows a 1-based position, e.g. index 4 of 12 recipes reads "5 / 12", and "--" when the
		// shown recipe is not in the list.
		copyButton.field_146126_j = ((currentRecipeIndex == -1)?"--":(currentRecipeIndex+1))+" / "+recipes.size();
		saveButton.field_146124_l = !readOnly && !isDisabled;
		recipeTypeButton.field_146124_l = !readOnly && !isDisabled;
		deleteButton.field_146124_l = !readOnly && currentRecipe != null;
		deleteButton.field_146126_j = new Translatable("button.state."+(isDisabled?"enable":"disable")).translate();
		// NBT editing needs an output stack; the button's shade shows whether that output already
		// has a tag.
		nbtButton.field_146124_l = !recipeInventory.items[9].func_190926_b();
		if(!recipeInventory.items[9].func_190926_b())
			nbtButton.colors[1] = (recipeInventory.items[9].func_77942_o())?0xFF555555:0xFF666666;
	}
	
	/**
	 * Handles a change reported as removed and added representations. The editor switches to the
	 * added recipe when the removed one was on screen, or when the added one is the one this
	 * editor just saved; otherwise it only reloads and re-filters.
	 */
	@SideOnly(Side.CLIENT)
	public void recipeChanged(String remove, String add) {
		boolean replaced = false;
		if(remove != null && remove.equals(DynamicRecipes.getRepresentation(currentRecipe)))
			replaced = true;
		if(add != null) {
			if(add.equals(savingRecipe)) {
				replaced = true;
				savingRecipe = null;
			}
			if(replaced) {
				currentRecipe = DynamicRecipes.recipes.get(add);
				if(currentRecipe == null) currentRecipe = DynamicRecipes.findRecipe(add, null);
				// Smelting representations are looked up among the furnace recipes instead,
				// replacing the result of the crafting lookups.
				if(add.startsWith("smelt")) currentRecipe = FurnaceRecipe.existingRecipes.get(add);
			}
		}
		// Order matters: updateItems sets isDisabled and recipeType, filter finds the new index,
		// and updateButtons reads both.
		recipeInventory.updateItems();
		filter();
		updateButtons();
	}
	
	/**
	 * Creates the buttons, wires their callbacks and adds them to the gui; dynamicToggleButton
	 * gets a callback but is not added here.
	 */
	@SideOnly(Side.CLIENT)
	public void initButtons() {
		prevRecipeButton = new ImageButton(this,1,124,82,17,18,texture,0,180);
		nextRecipeButton = new ImageButton(this,1,203,82,17,18,texture,0,198);
		dynamicToggleButton = new ContainerButton(1,116,62,59,20,"");
		shapeToggleButton = new TitledImageButton(this,"", 1,156,39,64,18,texture,0,108);
		recipeTypeButton = new TitledImageButton(this,"", 1,38,7,64,18,texture,0,108);
		showDisabledButton = new TitledImageButton(this,"", 1,156,60,64,18,texture,0,108);
		saveButton = new TitledImageButton(this,new Translatable("button.save").translate(), 1,7,83,48,18,texture,0,126);
		deleteButton = new TitledImageButton(this,new Translatable("button.state.disable").translate(), 1,58,83,48,18,texture,0,126);
		copyButton = new TitledImageButton(this,"", 1,143,82,58,18,texture,0,162);
		filterOutputButton = new TitledImageButton(this,"", 1,124,18,75,18,texture,0,144);
		nbtButton = new TitledImageButton(this,new Translatable("button.nbt").translate(), 1,75,65,26,15,texture,51,180);
		prevRecipeButton.callback = new Callback(){
			public void call() {
				// Steps back with wrap-around, so from 0 it goes to the last recipe. With an empty
				// list, size-1 is -1, so the index stays -1 and nothing loads.
				currentRecipeIndex--; if(currentRecipeIndex < 0) currentRecipeIndex = recipes.size()-1;
				if(currentRecipeIndex >= 0) {
					currentRecipe = recipes.get(currentRecipeIndex);
					recipeInventory.updateItems();
				} else currentRecipeIndex = -1;
				updateButtons();
			}
		};
		nextRecipeButton.callback = new Callback(){
			public void call() {
				// Steps forward with wrap-around to 0. With an empty list, 0 is not below the
				// size, so the index is reset to -1.
				currentRecipeIndex++; if(currentRecipeIndex >= recipes.size()) currentRecipeIndex = 0;
				if(currentRecipeIndex < recipes.size()) {
					currentRecipe = recipes.get(currentRecipeIndex);
					recipeInventory.updateItems();
				} else currentRecipeIndex = -1;
				updateButtons();
			}
		};
		dynamicToggleButton.callback = new Callback(){
			public void call() {
				showDynamics++;
				if(showDynamics > 2) showDynamics = 0;
				filter();
				updateButtons();
			}
		};
		// Changes only how the grid will be saved (shaped, shapeless or furnace); the loaded
		// recipe stays as it is.
		recipeTypeButton.callback = new Callback(){
			public void call() {
				recipeType++;
				if(recipeType > 2) recipeType = 0;
				updateButtons();
			}
		};
		shapeToggleButton.callback = new Callback(){
			public void call() {
				showShaped++;
				if(showShaped > 3) showShaped = 0;
				filter();
				updateButtons();
			}
		};
		filterOutputButton.callback = new Callback(){
			public void call() {
				filterOutput++;
				if(filterOutput > 2) filterOutput = 0;
				filter();
				updateButtons();
			}
		};
		showDisabledButton.callback = new Callback(){
			public void call() {
				showDisabled++;
				if(showDisabled > 2) showDisabled = 0;
				filter();
				updateButtons();
			}
		};
		// Sends the grid as a recipe that replaces the loaded one, or as a plain addition when
		// none is loaded. savingRecipe keeps the sent string so that recipeChanged can switch to
		// the saved recipe when it is reported.
		saveButton.callback = new Callback(){
			public void call() {
				if(!recipeInventory.isValid()) {
					new Translatable("problem.invalidrecipe").log(Minecraft.func_71410_x().field_71439_g);
					return;
				}
				String remove = null;
				if(currentRecipe != null) remove = DynamicRecipes.getRepresentation(currentRecipe);
				String add = recipeInventory.getRepresentation();
				savingRecipe = add;
				Common.channel.sendToServer(new OverrideRecipe(remove,add));
			}
		};
		// Toggles the loaded recipe: a disabled one is sent as the addition, and an enabled one as
		// the removal. Furnace recipes use their own flag; crafting recipes use the disabled
		// table.
		deleteButton.callback = new Callback(){
			public void call() {
				if(currentRecipe == null) return;
				// Cleared so the resulting change is not taken for a pending save.
				savingRecipe = null;
				if(currentRecipe instanceof FurnaceRecipe) {
					String repr = ((FurnaceRecipe)currentRecipe).getRepresentation();
					if(!((FurnaceRecipe)currentRecipe).enabled)
						Common.channel.sendToServer(new OverrideRecipe(null,repr));
					else
						Common.channel.sendToServer(new OverrideRecipe(repr,null));
				} else {
					String repr = DynamicRecipes.getRepresentation(currentRecipe);
					if(DynamicRecipes.disabledRecipes.containsKey(repr))
						Common.channel.sendToServer(new OverrideRecipe(null,repr));
					else
						Common.channel.sendToServer(new OverrideRecipe(repr,null));
				}
			}
		};
		// Detaches the grid from the loaded recipe but keeps its items, so a later save adds a new
		// recipe instead of replacing one.
		copyButton.callback = new Callback(){
			public void call() {
				if(currentRecipe == null) return;
				isDisabled = false;
				currentRecipe = null;
				currentRecipeIndex = -1;
				updateButtons();
			}
		};
		// Notifies the server with EditNBT, then opens an NBTEditor stacked on this container with
		// the output's tag as text, or an empty string when the output has none.
		nbtButton.callback = new Callback() {
			public void call() {
				if(recipeInventory.items[9].func_190926_b()) return;
				String nbt = "";
				if(recipeInventory.items[9].func_77942_o())
					nbt = DynamicRecipes.tagToString(recipeInventory.items[9].func_77978_p());
				Common.channel.sendToServer(new EditNBT());
				container.addContainer(Minecraft.func_71410_x().field_71439_g,null,new NBTEditor(RecipeEditor.this,nbt));
			}
		};
		gui.addButton(prevRecipeButton);
		gui.addButton(nextRecipeButton);
		gui.addButton(shapeToggleButton);
		gui.addButton(filterOutputButton);
		gui.addButton(showDisabledButton);
		gui.addButton(recipeTypeButton);
		gui.addButton(saveButton);
		gui.addButton(deleteButton);
		gui.addButton(copyButton);
		gui.addButton(nbtButton);
		updateButtons();
	}
	
	/**
	 * Key presses are never consumed.
	 */
	@SideOnly(Side.CLIENT)
	public boolean keyPressed(char key, int keyCode) {
		return false;
	}

	/**
	 * Draws the recipe slots, wildcard markers, the filter slot and the labels. hoverI picks the
	 * slot under the mouse for the tooltip: grid cells span x 7 to 60 and y 27 to 80, so mouse
	 * (30,50) gives (23/18)*3+(23/18) = 4, the centre cell.
	 */
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY) {
		int hoverI = (mouseY-27)/18*3+(mouseX-7)/18;
		if(mouseX < 7 || mouseY < 27 || mouseX >= 61 || mouseY >= 81)
			hoverI = -1;
		if(mouseX > 78 && mouseY > 44 && mouseX <= 96 && mouseY <= 62)
			hoverI = 9;
		GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
		GlStateManager.func_179091_B();
		GlStateManager.func_179147_l();
		GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE,GL11.GL_ZERO);
		RenderHelper.func_74520_c();
		for(int i = 0; i < 10; i++) {
			ContainerSlot slot = recipeSlots[i];
			// In furnace mode every cell except input cell 5 and the output is covered by a blank
			// slot image, matching the clicks mouseDown ignores there.
			if(recipeType == 2 && i != 5 && i != 9) {
				GlStateManager.func_179140_f();
				GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
				gui.bindTexture(texture);
				gui.drawTexture(this,slot.field_75223_e-gui.getOffsetX(this)+container.getOffsetX(this)-gui.getScrollX()-1,
						slot.field_75221_f-gui.getOffsetY(this)+container.getOffsetY(this)-gui.getScrollY()-1,
						18,18,0,216,200.f);
				GlStateManager.func_179145_e();
			} else {
				if(hoverI == i) gui.customTooltipItem = slot.func_75211_c();
				RenderHelper.func_74520_c();
				// Wildcard is switched off only for the draw call, so the slot renders with
				// metadata 0, then restored so the marker test below sees the wildcard metadata
				// again.
				recipeInventory.setWildcard(false);
				gui.drawSlotInventory(this,slot);
				recipeInventory.setWildcard(true);
				ItemStack stack = slot.func_75211_c();
				// A wildcard stack gets a 9x9 marker drawn inside the slot, because the item
				// itself was rendered with metadata 0.
				if(!stack.func_190926_b() && stack.func_77960_j() == OreDictionary.WILDCARD_VALUE) {
					GlStateManager.func_179140_f();
					GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
					gui.bindTexture(texture);
					gui.drawTexture(this,slot.field_75223_e-gui.getOffsetX(this)+container.getOffsetX(this)+6-gui.getScrollX(),
							slot.field_75221_f-gui.getOffsetY(this)+container.getOffsetY(this)+7-gui.getScrollY(),
							9,9,0,247,400.f);
					GlStateManager.func_179145_e();
				}
			}
		}
		ContainerSlot slot = filterSlot;
		if(mouseX > slot.field_75223_e-2 && mouseY > slot.field_75221_f-2 &&
				mouseX < slot.field_75223_e+17 && mouseY < slot.field_75221_f+17)
			gui.customTooltipItem = slot.func_75211_c();
		RenderHelper.func_74520_c();
		// The filter inventory reads the same wildcard flag, so this toggle also applies to the
		// filter slot.
		recipeInventory.setWildcard(false);
		gui.drawSlotInventory(this,slot);
		recipeInventory.setWildcard(true);
		GlStateManager.func_179140_f();
		ItemStack stack = slot.func_75211_c();
		if(!stack.func_190926_b() && stack.func_77960_j() == OreDictionary.WILDCARD_VALUE) {
			GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
			GlStateManager.func_179147_l();
			GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);
			gui.bindTexture(texture);
			gui.drawTexture(this,slot.field_75223_e-gui.getOffsetX(this)+container.getOffsetX(this)+6-gui.getScrollX(),
					slot.field_75221_f-gui.getOffsetY(this)+container.getOffsetY(this)+7-gui.getScrollY(),
					9,9,0,247,400.f);
			GlStateManager.func_179084_k();
		}
		gui.text(this,new Translatable("gui.recipeeditor.recipefilter").translate()).truncateString(96).drawCenteredString(172,8,0xff404040);
		gui.text(this,new Translatable("gui.recipeeditor.typesetter").translate()).truncateString(30).drawString(6,12,0xff404040,true);
		gui.text(this,new Translatable("gui.recipeeditor.typefilter").translate()).truncateString(32).drawString(125,44,0xff404040);
		gui.text(this,new Translatable("gui.recipeeditor.statefilter").translate()).truncateString(32).drawString(125,65,0xff404040);
	}

	/**
	 * Draws the panel texture and green hover highlights; hovering the output highlights only the
	 * output, because hoverI is reset to -1 there.
	 */
	@SideOnly(Side.CLIENT)
	public void drawBackground(int mouseX, int mouseY) {
		GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
		gui.bindTexture(texture);
		gui.drawTexture(this,0,0,guiWidth,guiHeight,0,0);
		int hoverI = (mouseY-27)/18*3+(mouseX-7)/18;
		if(mouseX < 7 || mouseY < 27 || mouseX >= 61 || mouseY >= 81)
			hoverI = -1;
		if(mouseX > 78 && mouseY > 44 && mouseX <= 96 && mouseY <= 62) {
			hoverI = -1;
			gui.drawRectangle(this,80,46,96,62,0xff78f472);
		}
		if(hoverI >= 0 && hoverI < 9) {
			// Turns the cell index back into row and column; 7 gives row 2, column 1.
			int y = hoverI/3,x = hoverI-y*3;
			gui.drawRectangle(this,8+x*18,28+y*18,8+16+x*18,28+16+y*18,0xff78f472);
		}
		ContainerSlot slot = filterSlot;
		if(mouseX > slot.field_75223_e-2 && mouseY > slot.field_75221_f-2 &&
				mouseX < slot.field_75223_e+17 && mouseY < slot.field_75221_f+17)
			gui.drawRectangle(this,203,19,203+16,19+16,0xff78f472);
	}

	/**
	 * Handles clicks on the output, the grid and the filter slot, in that order. A plain left
	 * click places the selector's item, a right click removes, and a middle click or held Ctrl or
	 * Shift copies the slot's item into the BlockSelector taken from container 0. Returns true
	 * when a recipe slot handled the click.
	 */
	@SideOnly(Side.CLIENT)
	public boolean mouseDown(int mouseX, int mouseY, int button) {
		int hoverI = (mouseY-27)/18*3+(mouseX-7)/18;
		if(mouseX < 7 || mouseY < 27 || mouseX >= 61 || mouseY >= 81)
			hoverI = -1;
		if(mouseX > 78 && mouseY > 44 && mouseX <= 96 && mouseY <= 62)
			hoverI = 9;
		if(hoverI == 9) {
			// On the output slot, right click lowers the count by one and empties the slot at 0.
			// Left click with a selection adds the item, raising the count by one up to 64 when
			// the same item and metadata are already there, and replacing it otherwise.
			if(button != 2 && !Keyboard.isKeyDown(Keyboard.KEY_RCONTROL) && !Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) && !Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) && !Keyboard.isKeyDown(Keyboard.KEY_RSHIFT)) {
				if(button == 1) {
					if(!recipeInventory.items[hoverI].func_190926_b()) {
						recipeInventory.items[hoverI].func_190917_f(-1);
						if(recipeInventory.items[hoverI].func_190916_E() < 1)
							recipeInventory.items[hoverI] = ItemStack.field_190927_a;
					}
				} else if(selectedId != null) {
					int metadata = selectedMetadata;
					// Output metadata cannot be a wildcard, so wildcard becomes 0 here, while grid
					// inputs keep it.
					if(metadata == OreDictionary.WILDCARD_VALUE) metadata = 0;
					if(recipeInventory.items[hoverI].func_190926_b()) {
						recipeInventory.items[hoverI] = UnknownItem.wrap(selectedId, metadata, null);
					} else if(recipeInventory.items[hoverI].func_77960_j() == metadata &&
							UnknownItem.getItemDescriptor(recipeInventory.items[hoverI]).equals(selectedId)) {
						recipeInventory.items[hoverI].func_190917_f(1);
						if(recipeInventory.items[hoverI].func_190916_E() > 64) recipeInventory.items[hoverI].func_190920_e(64);
					} else recipeInventory.items[hoverI] = UnknownItem.wrap(selectedId, metadata, null);
				}
				updateButtons();
				return true;
			} else {
				ItemStack stack = recipeInventory.items[hoverI];
				if(stack.func_190926_b()) return true;
				((BlockSelector)container.getContainer(0)).setSelectedItem(UnknownItem.getItemDescriptor(stack),stack.func_77960_j());
				return true;
			}
		}
		if(hoverI >= 0) {
			// In furnace mode only cell 5 responds; clicks on other cells are swallowed.
			if(recipeType == 2 && hoverI != 5) return true;
			// Grid cells hold single items with no count kept: right click empties a cell, and
			// left click sets it to the selection, wildcard metadata included.
			if(button != 2 && !Keyboard.isKeyDown(Keyboard.KEY_RCONTROL) && !Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) && !Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) && !Keyboard.isKeyDown(Keyboard.KEY_RSHIFT)) {
				if(button == 1) {recipeInventory.items[hoverI] = ItemStack.field_190927_a;}
				else if(selectedId != null) recipeInventory.items[hoverI] = UnknownItem.wrap(selectedId, selectedMetadata, null);
				return true;
			} else {
				ItemStack stack = recipeInventory.items[hoverI];
				if(stack.func_190926_b()) return true;
				((BlockSelector)container.getContainer(0)).setSelectedItem(UnknownItem.getItemDescriptor(stack),stack.func_77960_j());
				return true;
			}
		}
		ContainerSlot slot = filterSlot;
		if(mouseX > slot.field_75223_e-2 && mouseY > slot.field_75221_f-2 &&
				mouseX < slot.field_75223_e+16 && mouseY < slot.field_75221_f+16) {
			// Right click clears the filter and left click sets it to the selection; in both cases
			// the list is rebuilt.
			if(button == 1) {
				filterInventory.stack = ItemStack.field_190927_a;
			} else if(selectedId != null) {
				filterInventory.stack = UnknownItem.wrap(selectedId, selectedMetadata, null);
			}
			filter();
			updateButtons();
		}
		// Clicks on the filter slot, and clicks anywhere else not handled above, return false.
		return false;
	}

	@Override
	public void selectionsChanged(HashMap<String, HashSet<Integer>> selectedItems) {}
}
