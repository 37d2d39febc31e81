/*
 * Parses, registers, disables and restores crafting and smelting recipes written in a compact text
 * notation, and renders existing recipes back into that same notation so they can be compared as
 * strings. A line made of inputs joined by " + ", then " > " and the output, an optional data tag
 * and an optional " | " digit pattern is turned by evaluateRecipe into a shaped or shapeless
 * recipe. processRecipe then adds that recipe to, or removes it from, the game's crafting list
 * while updating the static maps shared by every method here. findRecipe locates an equivalent
 * recipe already in the game, so enabling or disabling acts on the object that is really
 * registered. World overrides are replayed through OverrideData.apply with settingOverriddenValues
 * set, which makes processRecipe push undo records that unoverrideRecipes later replays newest
 * first.
 */
package brad16840.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.ShapedRecipes;
import net.minecraft.item.crafting.ShapelessRecipes;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTException;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.oredict.OreDictionary;
import net.minecraftforge.oredict.ShapedOreRecipe;
import net.minecraftforge.oredict.ShapelessOreRecipe;

/**
 * Holds all recipe state in static fields, so every method here reads and writes the same maps and
 * flags.
 */
public class DynamicRecipes {
	/**
	 * Recipes registered by this class, keyed by their representation string; processRecipe adds
	 * to it on enable and removes from it on disable.
	 */
	public static HashMap<String, Recipe> recipes = new HashMap<String, Recipe>();
	/**
	 * Representations of recipes enabled with setServer true; a disable with setServer removes
	 * them again.
	 */
	public static HashSet<String> recipesServerSide = new HashSet<String>();
	/**
	 * Recipes taken out of the crafting list by a disable, keyed by representation and kept as the
	 * exact object, so a later enable can put the same instance back.
	 */
	public static HashMap<String, IRecipe> disabledRecipes = new HashMap<String, IRecipe>();
	/**
	 * Representations disabled with setServer true; an enable with setServer removes the entry.
	 */
	public static HashSet<String> disabledRecipesServerSide = new HashSet<String>();
	/**
	 * Representations touched by the current world's overrides: a plain entry for an added recipe,
	 * one prefixed with "!" for a disabled one. unoverrideRecipes clears it.
	 */
	public static HashSet<String> overriddenRecipes = new HashSet<String>();
	/**
	 * Representations that already existed, in recipes or as an equivalent object in the crafting
	 * list, when an override touched them.
	 */
	public static HashSet<String> existingDisabledRecipes = new HashSet<String>();
	/**
	 * Canonical Recipe instance per representation; evaluateRecipe returns the stored one for
	 * repeated text, so identity tests such as r != recipe in processRecipe see the same object
	 * for the same recipe text.
	 */
	public static HashMap<String, Recipe> existingRecipes = new HashMap<String, Recipe>();
	//Caches the representation of each recipe for speed
	public static HashMap<IRecipe, String> representationCache = new HashMap<IRecipe, String>();
	/**
	 * Set to false by updateRecipeMap when it rebuilds the three lookup maps below.
	 */
	public static boolean cacheInvalidated = true;
	/**
	 * Item key to every recipe that uses the item as output or ingredient; the keys are built by
	 * AddRecipeCache.
	 */
	public static HashMap<String, HashSet<Recipe>> recipeCache = new HashMap<String, HashSet<Recipe>>();
	/**
	 * Same keys, holding only the recipes that produce the item.
	 */
	public static HashMap<String, HashSet<Recipe>> outputCache = new HashMap<String, HashSet<Recipe>>();
	/**
	 * Same keys, holding only the recipes that consume the item.
	 */
	public static HashMap<String, HashSet<Recipe>> ingredientCache = new HashMap<String, HashSet<Recipe>>();
	/**
	 * Metadata parsed by the most recent processItem call; evaluateRecipe reads it right after
	 * each call, so it only holds a meaningful value immediately after processItem returns.
	 */
	public static int lastMetadata = 0;
	/**
	 * True while world overrides are applied; processRecipe then records undo data and puts
	 * enabled recipes straight into the crafting list, and FurnaceRecipe adds touched recipes to
	 * its overridden set instead of updating unoverriddenEnabled.
	 */
	public static boolean settingOverriddenValues = false;
	public static boolean _disableRecipeSort = false;
	/**
	 * When true, sortRecipes leaves the crafting list order untouched.
	 */
	public static boolean disableRecipeSort = false;
	
	//We are going to cache a map to find recipes by 
	//items that appear anywhere within their recipe
	public static void updateRecipeMap () {
		// The maps are cleared and rebuilt from recipes on every call, so recipes removed since
		// the last build drop out.
		cacheInvalidated = false;
		// Any exception stops the rebuild silently and leaves the maps holding only what was added
		// before it, with cacheInvalidated already false.
		try {
			recipeCache.clear();
			outputCache.clear();
			ingredientCache.clear();
			for (Recipe recipe : recipes.values()) {
				// The output goes into recipeCache as well as outputCache, so a lookup in
				// recipeCache finds a recipe by either side.
				ItemStack stack = recipe.func_77571_b();
				AddRecipeCache(stack, recipe, recipeCache);
				AddRecipeCache(stack, recipe, outputCache);
				if(recipe instanceof ShapedRecipe) {
					// Every cell of field_77574_d is passed, padding cells included;
					// AddRecipeCache's early return drops the ones that fail its check.
					for (ItemStack ingredient : ((ShapedRecipe)recipe).field_77574_d) {
						AddRecipeCache(ingredient, recipe, recipeCache);
						AddRecipeCache(ingredient, recipe, ingredientCache);
					}
				}
				else if(recipe instanceof ShapelessRecipe) {
					for (Object ingredient : ((ShapelessRecipe)recipe).field_77579_b) {
						// Ingredient entries that are not ItemStacks are skipped and never
						// indexed.
						if(!(ingredient instanceof ItemStack)) {
							continue;
						}
						AddRecipeCache((ItemStack)ingredient, recipe, recipeCache);
						AddRecipeCache((ItemStack)ingredient, recipe, ingredientCache);
					}
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Files one recipe under one key: a wildcard-metadata stack goes under its bare descriptor,
	 * any other under the descriptor plus ":" and the metadata, so metadata 3 gives
	 * "<descriptor>:3". The two branches are exclusive, so each accepted call adds exactly one
	 * entry.
	 */
	private static void AddRecipeCache(ItemStack stack, Recipe recipe, HashMap<String, HashSet<Recipe>> cache) {
		// Null stacks and stacks for which func_190926_b is true are not indexed.
		if (stack == null || stack.func_190926_b()) {
			return;
		}
		String id = UnknownItem.getItemDescriptor(stack);
		if(stack.func_77960_j() == OreDictionary.WILDCARD_VALUE) {
			if (!cache.containsKey(id)) {
				cache.put(id, new HashSet<Recipe>());
			}
			cache.get(id).add(recipe);
		}
		if(stack.func_77960_j() != OreDictionary.WILDCARD_VALUE) {
			id += ":" + stack.func_77960_j();
			if (!cache.containsKey(id)) {
				cache.put(id, new HashSet<Recipe>());
			}
			cache.get(id).add(recipe);
		}
	}
	
	/**
	 * Renders a stack as "<descriptor>:<metadata>", with "*" for wildcard metadata and a
	 * "<count>x" prefix when the count is above one; ignoreCount forces the count to 1 so
	 * ingredient lists compare by item only. Example: descriptor "mod:thing", metadata 2 and count
	 * 3 give "3xmod:thing:2", or "mod:thing:2" with ignoreCount.
	 */
	public static String representItem (net.minecraft.item.ItemStack item, boolean ignoreCount) {
		// Returns the fixed text "invaliditem" instead of throwing, so representation building
		// goes on past an unusable stack.
		if (item.func_190926_b() || item.func_77973_b() == null) {
			return "invaliditem";
		}
		String id = UnknownItem.getItemDescriptor(item);
		// Spaces are encoded as %20 because the recipe notation splits on spaces; processItem
		// decodes them again.
		id = id.replace(" ", "%20");
		int metadata = 0;
		// Any throwable while reading metadata is ignored and leaves 0.
		try { metadata = item.func_77960_j(); } catch (Throwable e) {}
		int count = item.func_190916_E();
		if (ignoreCount) { count = 1; }
		String repr = id + ":" + (metadata == OreDictionary.WILDCARD_VALUE ? "*" : Integer.toString(metadata));
		// Ore-dictionary descriptors get no metadata suffix; the name alone is the whole item
		// text.
		if (id.toLowerCase().startsWith("oredict:")) {
			repr = id;
		}
		// A count prefix is also forced when the text already starts with digits and an x, so
		// parsing can't mistake part of the descriptor for a count: "2xmod:a:0" with count 1
		// becomes "1x2xmod:a:0", and processItem strips only the leading "1x".
		if (count > 1 || repr.matches("^[0-9]+x.*")) {
			repr = Integer.toString(count) + "x" + repr;
		}
		return repr;
	}
	
	/**
	 * Parses one item token into a stack, the reverse of representItem: a numeric or "*" last ":"
	 * part becomes the metadata, and a leading number before "x" becomes the count. Example:
	 * "3xmod:thing:2" splits on ":" into metadata 2 and "3xmod:thing", then on "x" into count 3
	 * and "mod:thing". defaultMetadata applies when no numeric suffix is present.
	 */
	public static ItemStack processItem(String segment, int defaultMetadata) {
		int count = 1;
		int metadata = defaultMetadata;
		segment = segment.replace("%20", " ");
		// Limit -1 keeps trailing empty parts, so "mod:thing:" yields an empty last part that
		// fails to parse and is joined back.
		String[] parts = segment.split(":", -1);
		if (parts.length > 1) {
			String newSegment = "";
			int i = 0;
			for (; i < parts.length-1; i++) {
				newSegment += (i == 0 ? "" : ":") + parts[i];
			}
			try {
				if (parts[i].trim().equals("*")) {
					metadata = OreDictionary.WILDCARD_VALUE;
				}
				else {
					metadata = Integer.parseInt(parts[i].trim());
				}
			}
			catch (NumberFormatException e) {
				// A non-numeric last part belongs to the descriptor and is appended back, so
				// "mod:thing" keeps its text and metadata stays at defaultMetadata.
				newSegment += ":" + parts[i];
			}
			segment = newSegment;
		}
		// Splitting on every "x" also cuts descriptors that contain x, so the parts after the
		// optional count are joined again with "x": "mod:box" with no count is rebuilt as
		// "mod:box".
		parts = segment.split("x", -1);
		if (parts.length > 1) {
			String newSegment = "";
			int i = 0;
			try {
				// Only the first part may be a count; if it isn't a number, i stays 0 and the
				// whole token is rebuilt.
				count = Integer.parseInt(parts[i].trim());
				i++;
			}
			catch (NumberFormatException e) {}
			int first = i;
			for (; i < parts.length; i++) {
				newSegment += (i == first ? "" : "x") + parts[i];
			}
			segment = newSegment;
		}
		// Stored for evaluateRecipe, which takes the metadata from here rather than from the
		// returned stack.
		lastMetadata = metadata; 
		return UniqueItem.getItemStack(segment.trim(), metadata, count);
	}
	
	public static class DynamicRecipeException extends RuntimeException {
		public DynamicRecipeException(String string) {
			super(string);
		}
	}
	
	/**
	 * Parses a full recipe line into a ShapedRecipe when a " | " pattern follows the output, or a
	 * ShapelessRecipe otherwise, and returns the canonical instance for its representation.
	 * Example: "mod:a + mod:b > mod:c | 1221" builds a 2x2 grid holding mod:a on the diagonal and
	 * mod:b in the other two cells. Any malformed part throws DynamicRecipeException.
	 */
	public static Recipe evaluateRecipe(String repr) {
		repr = repr.trim();
		// Exactly one " > " is required; a line with two of them also fails this check.
		String[] parts = repr.split(" > ");
		if (parts.length != 2) {
			throw new DynamicRecipeException("Recipe \""+repr+"\" doesn't have a ' > ' separator between input and output items");
		}
		parts[1] = parts[1].trim();
		// The output token ends at the first space; whatever follows is an optional data tag and
		// an optional pattern.
		int outputEnd = parts[1].indexOf(" ");
		String pattern = null;
		String outputString = outputEnd < 0 ? parts[1] : parts[1].substring(0, outputEnd).trim();
		// Outputs default to metadata 0, while the inputs below default to the wildcard value so
		// they accept any metadata.
		ItemStack output = processItem(outputString, 0);
		if (output.func_190926_b()) {
			throw new DynamicRecipeException("Recipe \""+repr+"\" has an invalid output item \""+outputString+"\"");
		}
		if (outputEnd >= 0) {
			String rest = parts[1].substring(outputEnd).trim();
			// The data tag ends at the last "}", and a pattern is taken only when its "|" comes
			// after that, so a "|" inside the tag text isn't read as a pattern.
			int jsonEnd = rest.lastIndexOf("}");
			int patternStart = rest.lastIndexOf("|");
			if (patternStart > jsonEnd) {
				// Skips the "|" and the single space that follows it.
				pattern = rest.substring(patternStart+2);
			}
			if (jsonEnd >= 0) {
				String jsonString = rest.substring(0, jsonEnd+1).trim();
				try {
					// Text that doesn't parse, or parses to anything but a compound, is reported
					// as an invalid data tag.
					NBTBase nbtbase = JsonToNBT.func_180713_a(jsonString);
					if (nbtbase instanceof NBTTagCompound) {
						output.func_77982_d((NBTTagCompound)nbtbase);
					}
					else {
						throw new DynamicRecipeException("Recipe \""+repr+"\" has an invalid data tag \""+jsonString+"\"");
					}
				}
				catch (NBTException nbtexception) {
					throw new DynamicRecipeException("Recipe \""+repr+"\" has an invalid data tag \""+jsonString+"\"");
				}
			}
		}
		Recipe recipe;
		if (pattern != null) {
			ArrayList<ItemStack> inputs = new ArrayList<ItemStack>();
			parts = parts[0].split(" \\+ ");
			for (int i = 0; i < parts.length; i++) {
				ItemStack entry = processItem(parts[i], OreDictionary.WILDCARD_VALUE);
				if (entry.func_190926_b()) {
					throw new DynamicRecipeException("Recipe \""+repr+"\" has an invalid input item \""+parts[i]+"\"");
				}
				// Each input is rebuilt from its descriptor and lastMetadata, which drops the
				// count, so in a shaped recipe "2xmod:a" still fills one cell.
				inputs.add(UnknownItem.wrap(UnknownItem.getItemDescriptor(entry), lastMetadata, null));
			}
			if (inputs.size() > 9) {
				throw new DynamicRecipeException("Recipe \""+repr+"\" has too many input items (over 9)");
			}
			if (inputs.size() < 1) {
				throw new DynamicRecipeException("Recipe \""+repr+"\" has no input items");
			}
			ArrayList<ItemStack> items = new ArrayList<ItemStack>();
			// Short patterns are padded with empty cells, and the order of these checks matters: 3
			// digits become 6 here and then 9 in the next check, 6 become 9, and 2 become 4.
			// Example: "12" becomes "1200", a 2x2 grid with an empty bottom row. Lengths 1, 4 and
			// 9 are kept, and any other length fails further down.
			if (pattern.length() == 3) {
				pattern += "000";
			}
			if (pattern.length() == 6) {
				pattern += "000";
			}
			if (pattern.length() == 2) {
				pattern += "00";
			}
			for (int i=0; i<pattern.length(); i++) {
				try {
					// Each digit picks an input by 1-based index and 0 marks an empty cell; a
					// digit above the input count or a non-digit character throws.
					int v = Integer.parseInt(pattern.substring(i, i+1));
					if (v>inputs.size()) {
						throw new DynamicRecipeException("Recipe pattern references input #"+v+" but only "+inputs.size()+" inputs were provided (for recipe \""+repr+"\")");
					}
					if (v == 0) {
						items.add(ItemStack.field_190927_a);
					}
					else {
						// Each cell receives its own func_77946_l result rather than the shared
						// input stack.
						items.add(inputs.get(v-1).func_77946_l());
					}
				}
				catch (NumberFormatException e) {
					throw new DynamicRecipeException("Recipe \""+repr+"\" has an invalid pattern \""+pattern+"\"");
				}
			}
			// The padded pattern length alone decides the grid size: 9 gives 3x3, 4 gives 2x2, 1
			// gives 1x1.
			if (pattern.length() == 9) {
				recipe = new ShapedRecipe(3, 3, items.toArray(new ItemStack[items.size()]), output);
			}
			else if (pattern.length() == 4) {
				recipe = new ShapedRecipe(2, 2, items.toArray(new ItemStack[items.size()]), output);
			}
			else if (pattern.length() == 1) {
				recipe = new ShapedRecipe(1, 1, items.toArray(new ItemStack[items.size()]), output);
			}
			else {
				throw new DynamicRecipeException("Recipe \""+repr+"\" has an invalid pattern size \""+pattern+"\", it must be 9, 4 or 1");
			}
		}
		else {
			ArrayList<ItemStack> inputs = new ArrayList<ItemStack>();
			parts = parts[0].split(" \\+ ");
			for (int i = 0; i < parts.length; i++) {
				ItemStack entry = processItem(parts[i], OreDictionary.WILDCARD_VALUE);
				if (entry.func_190926_b()) {
					throw new DynamicRecipeException("Recipe \""+repr+"\" has an invalid input item \""+parts[i]+"\"");
				}
				// Shapeless inputs repeat per count, so "2xmod:a" adds two ingredients, and the
				// limit of nine counts these repeats.
				for (int j=0; j<entry.func_190916_E(); j++) {
					inputs.add(UnknownItem.wrap(UnknownItem.getItemDescriptor(entry), lastMetadata, null));
				}
			}
			if (inputs.size() > 9) {
				throw new DynamicRecipeException("Recipe \""+repr+"\" has too many input items (over 9)");
			}
			if (inputs.size() < 1) {
				throw new DynamicRecipeException("Recipe \""+repr+"\" has no input items");
			}
			recipe = new ShapelessRecipe(output, inputs);
		}
		// Recipes whose text renders the same share one stored instance; a later equal line
		// returns the first object created.
		String uniqueRepr = recipe.getRepresentation();
		if (existingRecipes.containsKey(uniqueRepr)) {
			return existingRecipes.get(uniqueRepr);
		}
		existingRecipes.put(uniqueRepr, recipe);
		return recipe;
	}
	
	/**
	 * Undo record for an enable made while applying overrides; it is built before processRecipe
	 * changes anything and notes which additions that enable will make, so undo reverses only
	 * those.
	 */
	private static class AddedOverride {
		private boolean wasDisabledServerSide = false;
		private String repr;
		private IRecipe recipe;
		private boolean wasDisabled = false;
		private boolean wasAdded = false;
		private boolean wasAddedServerSide = false;
		private boolean wasAddedToList = false;
		public AddedOverride(String repr, Recipe rec) {
			this.repr = repr;
			if (disabledRecipesServerSide.contains(repr)) {	this.wasDisabledServerSide = true; }
			this.recipe = rec;
			// If findRecipe returns some other object, an equivalent recipe already exists and the
			// enable will add nothing, so the flags below stay false.
			IRecipe r = findRecipe(repr, rec);
			// For a disabled recipe the enable restores the stored object; when that object is not
			// a Recipe it is only re-added to the crafting list, so wasDisabled alone is enough to
			// undo it.
			if (disabledRecipes.containsKey(repr)) {
				this.wasDisabled = true;
				this.recipe = r;
				if (!(r instanceof Recipe)) {
					return;
				}
			}
			if (r != this.recipe) {return;}				
			if (!recipes.containsKey(repr)) { this.wasAdded = true; }
			if (!recipesServerSide.contains(repr)) { this.wasAddedServerSide = true;	}
			// Checked before processRecipe adds the recipe to the crafting list, so it tells
			// whether this enable is what put it there.
			if (!CraftingManager.func_77594_a().func_77592_b().contains(this.recipe)) { this.wasAddedToList = true; }
		}
		/**
		 * Restores the state from before the enable: the disabled entry goes back, and a restored
		 * non-Recipe object is taken out of the crafting list again.
		 */
		public void undo() {
			if (this.wasDisabledServerSide) { disabledRecipesServerSide.add(this.repr);	}
			if (this.wasDisabled) {
				disabledRecipes.put(repr, this.recipe);
				if (!(this.recipe instanceof Recipe)) {
					CraftingManager.func_77594_a().func_77592_b().remove(this.recipe);
					return;
				}
			}
			if (this.wasAdded) 	{ recipes.remove(this.repr); }
			if (this.wasAddedServerSide) { recipesServerSide.remove(this.repr); }
			if (this.wasAddedToList) { CraftingManager.func_77594_a().func_77592_b().remove(this.recipe); }
		}
	}
	
	/**
	 * Undo record for a disable made while applying overrides; unlike AddedOverride, its
	 * constructor already performs part of the change by removing the recipe from recipes, keeping
	 * the removed object so undo can put it back.
	 */
	private static class DisabledOverride {
		private boolean wasServerSide = false;
		private String repr;
		private boolean wasntDisabledServerSide = false;
		private IRecipe recipeDisabled;
		private boolean removed = false;
		private boolean wasntDisabled = false;
		public DisabledOverride(final String repr, final Recipe recipe) {
			this.repr = repr;
			if (recipesServerSide.contains(repr)) { this.wasServerSide = true; }
			if (!disabledRecipesServerSide.contains(repr)) { this.wasntDisabledServerSide = true; }
			// Nothing is recorded when the recipe is already disabled, because processRecipe
			// leaves the crafting list alone in that case too.
			if (!disabledRecipes.containsKey(repr)) {
				this.recipeDisabled = findRecipe(repr, recipe);
				if (recipes.containsKey(repr)) {
					this.recipeDisabled = recipes.get(repr);					
					this.removed = true;
					recipes.remove(repr);
				}
				// True when the recipe is in the crafting list now, meaning the disable that
				// follows will take it out.
				this.wasntDisabled = CraftingManager.func_77594_a().func_77592_b().contains(this.recipeDisabled);
			}
		}
		/**
		 * Puts back whatever the disable removed: the server-side enable mark, the recipes entry,
		 * and the crafting-list entry along with its disabledRecipes record.
		 */
		public void undo() {
			if (this.wasServerSide) {
				recipesServerSide.add(this.repr);
			}
			if (this.wasntDisabledServerSide) {
				disabledRecipesServerSide.remove(this.repr);
			}
			if (this.removed) {
				// The cast holds because recipeDisabled was taken from recipes whenever removed is
				// true.
				recipes.put(this.repr, (Recipe)this.recipeDisabled);
			}
			if (this.wasntDisabled) {
				CraftingManager.func_77594_a().func_77592_b().add(this.recipeDisabled);
				disabledRecipes.remove(this.repr);				
			}
		}
	}
	
	/**
	 * Undo records in the order they were made, each an AddedOverride or a DisabledOverride;
	 * unoverrideRecipes walks it backwards.
	 */
	public static ArrayList<Object> overrideUndoList = new ArrayList<Object>();
	
	/** The world's overrides ("remove" and "add" pairs, as OverrideRecipe sends them), applied again when it starts */
	public static class OverrideData extends WorldSavedData {
		/**
		 * Key under which this data is stored with the world.
		 */
		public static final String name = "backpacks16840-recipes";
		/**
		 * Each entry is a compound holding an optional "remove" and an optional "add" recipe
		 * string.
		 */
		public NBTTagList overrides = new NBTTagList();
		public OverrideData(String name) { super(name); }
		/**
		 * Returns the world's stored instance, creating and registering an empty one on first use
		 * so later calls get that same object.
		 */
		public static OverrideData get(World world) {
			OverrideData data = (OverrideData)world.func_175693_T().func_75742_a(OverrideData.class, name);
			if (data == null) { world.func_175693_T().func_75745_a(name, data = new OverrideData(name)); }
			return data;
		}
		/**
		 * Replaces the held list with the "overrides" list read from the saved compound.
		 */
		public void func_76184_a(NBTTagCompound nbt) { overrides = nbt.func_150295_c("overrides", 10); }
		/**
		 * Puts the held list into the given compound under "overrides" and returns that compound.
		 */
		public NBTTagCompound func_189551_b(NBTTagCompound nbt) { nbt.func_74782_a("overrides", overrides); return nbt; }
		/**
		 * Appends one entry; a null argument leaves its key out. apply replays entries in the
		 * order they were appended.
		 */
		public static void record(World world, String remove, String add) {
			NBTTagCompound tag = new NBTTagCompound();
			if (remove != null) { tag.func_74778_a("remove", remove); }
			if (add != null) { tag.func_74778_a("add", add); }
			get(world).overrides.func_74742_a(tag);
			get(world).func_76185_a();
		}
		/** Applies the world's overrides as OverrideRecipe did (server) */
		public static void apply(World world) {
			// Set so processRecipe records undo data for every replayed change; it is cleared
			// again before the caches are rebuilt.
			settingOverriddenValues = true;
			for (int i = 0; i < get(world).overrides.func_74745_c(); i++) {
				NBTTagCompound tag = get(world).overrides.func_150305_b(i);
				// Within one entry the removal runs before the addition, so a replacement disables
				// the old recipe first; both run with setServer true.
				if (tag.func_74764_b("remove")) { processRecipe("!" + tag.func_74779_i("remove"), true); }
				if (tag.func_74764_b("add")) { processRecipe(tag.func_74779_i("add"), true); }
			}
			settingOverriddenValues = false;
			updateRecipeMap();
		}
	}
	
	/**
	 * Reverts every override applied since the last call, undoing records newest first so each one
	 * restores the state it captured before later changes were layered on top.
	 */
	public static void unoverrideRecipes() {
		for(int i=overrideUndoList.size()-1; i>=0; i--) {
			Object o = overrideUndoList.get(i);
			if (o instanceof AddedOverride) {
				((AddedOverride)o).undo();
			} else if (o instanceof DisabledOverride) {
				((DisabledOverride)o).undo();
			}
		}
		// Clearing these resets override tracking, so the next apply starts from empty records.
		overrideUndoList.clear();
		existingDisabledRecipes.clear();	
		overriddenRecipes.clear();
	}
	
	/**
	 * Sorts the game's crafting list in place: instances of this class's Recipe type come first,
	 * ore-dictionary recipes follow plain ones, and the rest is ordered by representation compared
	 * without case.
	 */
	public static void sortRecipes() {
		if (disableRecipeSort) {
			return;
		}
		Collections.sort(CraftingManager.func_77594_a().func_77592_b(), new Comparator<IRecipe>() {
			@Override
			public int compare(IRecipe o1, IRecipe o2) {
				if(o1 instanceof Recipe) {
					if (o2 instanceof Recipe) {
						String first;
						// "*" becomes "|" because "|" sorts after letters and digits while "*"
						// sorts before them, so wildcard-metadata entries follow specific ones
						// that share a prefix.
						try {first = getRepresentation(o1).replace("*", "|");}
						catch(Exception e) {
							// A representation that throws sorts first; when both throw they
							// compare equal.
							try{getRepresentation(o2).replace("*", "|");}
							catch(Exception ex) {return 0;}
							return -1;
						}
						String second;
						try {second = getRepresentation(o2).replace("*", "|");}
						catch(Exception e) {return 1;}
						boolean firstOre = o1 instanceof ShapedOreRecipe || o1 instanceof ShapelessOreRecipe;
						if (firstOre != (o2 instanceof ShapedOreRecipe || o2 instanceof ShapelessOreRecipe)) {
							//Ore dictionary recipes should go after normal recipes
							return firstOre ? 1 : -1;
						}
						return first.compareToIgnoreCase(second);
					} else {
						// A Recipe goes before any other type; two non-Recipe objects rank equal.
						return -1;
					}
				} else if (o2 instanceof Recipe) {
					return 1;
				}
				return 0;
			} 
		});
	}
	
	/**
	 * Handles a "smelt" line once processRecipe has stripped that word: one input, " > ", one
	 * output and an optional data tag, then enables or disables the matching FurnaceRecipe.
	 * Example: " mod:a > mod:b" enables smelting mod:a into mod:b.
	 */
	private static void processFurnaceRecipe( String line, boolean disabling, boolean setServer) {
		// smelt dirt > nonexistentmod:itemtwoepair
		line = line.trim();
		String[] parts = line.split(" > ");
		if (parts.length != 2) {
			throw new DynamicRecipeException("Smelting recipe \""+line+"\" doesn't have a ' > ' separator between input and output items");
		}
		parts[1] = parts[1].trim();
		int outputEnd = parts[1].indexOf(" ");
		String outputString = outputEnd < 0 ? parts[1] : parts[1].substring(0, outputEnd).trim();
		ItemStack output = processItem(outputString, 0);
		if (output.func_190926_b()) {
			throw new DynamicRecipeException("Smelting recipe \""+line+"\" has an invalid output item \""+outputString+"\"");
		}
		if (outputEnd >= 0) {
			String rest = parts[1].substring(outputEnd).trim();
			int jsonEnd = rest.lastIndexOf("}");
			if (jsonEnd >= 0) {
				String jsonString = rest.substring(0, jsonEnd+1).trim();
				try {
					NBTBase nbtbase = JsonToNBT.func_180713_a(jsonString);
					if (nbtbase instanceof NBTTagCompound) {
						output.func_77982_d((NBTTagCompound)nbtbase);
					}
					else {
						throw new DynamicRecipeException("Smelting recipe \""+line+"\" has an invalid data tag \""+jsonString+"\"");
					}
				}
				catch (NBTException nbtexception) {
					throw new DynamicRecipeException("Smelting recipe \""+line+"\" has an invalid data tag \""+jsonString+"\"");
				}
			}
		}
		// Only one input is allowed; any " + " on the input side is rejected.
		if (parts[0].split(" \\+ ").length != 1) {
			throw new DynamicRecipeException("Smelting recipe \""+line+"\" has an invalid input item");
		}
		{
			// As for crafting inputs, metadata defaults to the wildcard value.
			ItemStack input = processItem(parts[0], OreDictionary.WILDCARD_VALUE);
			if (input.func_190926_b()) {
				throw new DynamicRecipeException("Smelting recipe \""+line+"\" has an invalid input item \""+parts[0]+"\"");
			}
			// An ore-dictionary input becomes one furnace recipe per registered ore, each holding
			// a concrete stack; substring(8) drops the "oredict:" prefix.
			if (input.func_77973_b() instanceof UnknownItem) {
				String id = UnknownItem.getItemDescriptor(input);
				if(id.toLowerCase().startsWith("oredict:")){
					List<ItemStack> ores = OreDictionary.getOres(id.substring(8), false);
					for(ItemStack ore : ores) {
						FurnaceRecipe r = FurnaceRecipe.getRecipe(output, ore);
						if (disabling) {
							r.disable(setServer);
						}
						else {
							r.enable(setServer);
						}
					}
					// An ore name with no registered ores changes nothing.
					return;
				}
			}
			// getRecipe returns the shared instance for this pair, so enable and disable act on
			// the same state as earlier calls.
			FurnaceRecipe r = FurnaceRecipe.getRecipe(output, input);
			if (disabling) {
				r.disable(setServer);
			}
			else {
				r.enable(setServer);
			}
		}
	}
	
	/**
	 * Applies one recipe line: a leading "!" disables instead of enabling, and lines starting with
	 * "smelt" go to processFurnaceRecipe. setServer marks the change in the server-side sets, and
	 * the override bookkeeping runs only when settingOverriddenValues and setServer are both true.
	 */
	public static void processRecipe(String line, boolean setServer) {
		boolean disabling = false;
		line = line.trim();
		if (line.length() > 0 && line.charAt(0) == '!') {
			disabling = true;
			line = line.substring(1);
		}
		Recipe recipe;
		try {
			// The prefix test ignores case and runs after the "!" is removed, so "!smelt ..."
			// disables a furnace recipe.
			if (line.toLowerCase().startsWith("smelt")) {
				processFurnaceRecipe(line.substring(5), disabling, setServer);
				return;
			}
			recipe = evaluateRecipe(line);
		} catch (Exception ignored) {
			// Every exception is caught here, not only DynamicRecipeException, so one bad line is
			// logged and skipped without stopping the caller's batch.
			Logger.logger.warn("Backpacks! couldn't process dynamic recipe: "+line);
			return;
		}
		String repr = recipe.getRepresentation();
		if (disabling) {
			//Record the change so that it can be undone later
			if (settingOverriddenValues && setServer) {
				// A disable that follows an enable of the same recipe during overrides cancels
				// that entry; if the recipe existed before the overrides, it is tracked again as a
				// "!" entry.
				if (overriddenRecipes.contains(repr)) {
					overriddenRecipes.remove(repr);
					if (existingDisabledRecipes.contains(repr)) { overriddenRecipes.add("!"+repr); }
				} else {
					// Records whether the recipe existed before the overrides, either in recipes
					// or as a different equivalent object in the crafting list.
					if (recipes.containsKey(repr)) {
						existingDisabledRecipes.add(repr);
					} else {
						IRecipe r = findRecipe(repr, recipe);
						if (r != recipe && CraftingManager.func_77594_a().func_77592_b().contains(r)) {
							existingDisabledRecipes.add(repr);
						}
					}
					overriddenRecipes.add("!"+repr);
				}
				// The undo record must be built before the maps change, since its constructor
				// captures their current state and removes the recipe from recipes.
				overrideUndoList.add(new DisabledOverride(repr, recipe));
			}
			if (setServer && recipesServerSide.contains(repr)) { recipesServerSide.remove(repr); }
			if (setServer && !disabledRecipesServerSide.contains(repr)) { disabledRecipesServerSide.add(repr); }
			// An already disabled recipe is left as it is, so disabling twice keeps the object
			// stored first.
			if (!disabledRecipes.containsKey(repr)) {
				IRecipe r = findRecipe(repr, recipe);
				if (recipes.containsKey(repr)) { recipes.remove(repr); }
				// Only a recipe actually in the crafting list is moved into disabledRecipes;
				// otherwise it is only dropped from recipes.
				if (CraftingManager.func_77594_a().func_77592_b().contains(r)) {
					CraftingManager.func_77594_a().func_77592_b().remove(r);
					disabledRecipes.put(repr, r);
				}
			}
		}
		else {
			if (settingOverriddenValues && setServer) {
				// The record is made before any of the map changes below, so it captures the state
				// from before this enable.
				overrideUndoList.add(new AddedOverride(repr, recipe));
				// A recipe already registered when the override enables it is marked as
				// pre-existing.
				if (recipes.containsKey(repr)) { existingDisabledRecipes.add(repr); }
				if (overriddenRecipes.contains("!"+repr)) { overriddenRecipes.remove("!"+repr); }
				overriddenRecipes.add(repr);
			}
			IRecipe r = findRecipe(repr, recipe);
			if (setServer && disabledRecipesServerSide.contains(repr)) { disabledRecipesServerSide.remove(repr); }
			// A previously disabled recipe is restored as its stored object: a Recipe continues to
			// the registration below, while any other type is re-added to the crafting list and
			// processing stops.
			if (disabledRecipes.containsKey(repr)) {
				disabledRecipes.remove(repr);
				if (r instanceof Recipe) {
					recipe = (Recipe)r;
				}
				else {
					CraftingManager.func_77594_a().func_77592_b().add(r);
					return;
				}
			}
			
			// Here findRecipe found a different equivalent recipe, in the list or in recipes, so
			// registering this one would duplicate it.
			if (r != recipe) {
				return;
			}
			
			// Outside overrides this only registers the recipe; it isn't put into the crafting
			// list at this point.
			if (!recipes.containsKey(repr)) { recipes.put(repr, recipe); }
			if (setServer && !recipesServerSide.contains(repr)) { recipesServerSide.add(repr); }
			
			// During overrides the recipe joins the crafting list at once, unless it is already
			// there.
			if (settingOverriddenValues) {
				if(!CraftingManager.func_77594_a().func_77592_b().contains(recipe)) { CraftingManager.func_77594_a().func_77592_b().add(recipe); }
			}
		}
	}
	
	/**
	 * Finds the registered object equivalent to recipe: scans the crafting list comparing
	 * representations for plain shaped and shapeless recipes and test-matching ore recipes of the
	 * same kind, then falls back to disabledRecipes, then recipes, and finally returns recipe
	 * itself. A result identical to the argument therefore means no equivalent is known anywhere.
	 */
	public static IRecipe findRecipe(String repr, Recipe recipe) {
		List list = CraftingManager.func_77594_a().func_77592_b();
		for (int i=0; i<list.size(); i++) {
			IRecipe r = (IRecipe) list.get(i);
			String s = null;
			// ShapedRecipe and ShapelessRecipe extend the vanilla classes, so this class's own
			// recipes in the list are also compared by representation here.
			if (r instanceof ShapedRecipes) { s = ShapedRecipe.calculateRepresentation((ShapedRecipes)r); }
			else if (r instanceof ShapelessRecipes) { s = ShapelessRecipe.calculateRepresentation((ShapelessRecipes)r); }
			else if (r instanceof ShapedOreRecipe && recipe instanceof ShapedRecipes) { if(ShapedRecipe.matchesOreRecipe((ShapedRecipes)recipe, (ShapedOreRecipe)r)){ return r; } }
			else if (r instanceof ShapelessOreRecipe && recipe instanceof ShapelessRecipes) { if(ShapelessRecipe.matchesOreRecipe((ShapelessRecipes)recipe, (ShapelessOreRecipe)r)){ return r; } }
			
			// s stays null for ore recipes that didn't match and for other recipe types, which are
			// passed over.
			if (s != null && repr.equals(s)) { return r; }
		}
		if (disabledRecipes.containsKey(repr)) { return disabledRecipes.get(repr); }
		if (recipes.containsKey(repr)) { return recipes.get(repr); }
		return recipe;
	}

	/**
	 * Converts a builder argument into item notation: items and blocks through
	 * UniqueItem.getDescriptor, stacks through representItem with their count, strings unchanged;
	 * any other type throws.
	 */
	public static String representItemObject(Object object) {
		if (object instanceof Item) { return UniqueItem.getDescriptor((Item)object); }
		if (object instanceof Block) { return UniqueItem.getDescriptor((Block)object); }
		if (object instanceof ItemStack) { return representItem((ItemStack)object, false); }
		if (object instanceof String) { return (String)object; }
		throw new RuntimeException("Unexpected object type couldn't be represented in item notation: "+object);
	}
	
	//Build a shaped recipe from item objects (string, item, block or stack)
	public static void buildRecipe(ArrayList<String> list, Object output, String pattern, Object... ingredients) {
		// Builds "a + b > out | pattern" from the arguments and applies it with setServer true;
		// when list is given it also gets the recipe's canonical representation, which may differ
		// from the built text. Example: ingredients "mod:a" and "mod:b", output "mod:c" and
		// pattern "12" give "mod:a + mod:b > mod:c | 12".
		String input = "";
		boolean separate = false;
		for (Object item : ingredients) {
			input += (separate ? " + " : "")+representItemObject(item);
			separate = true;
		}
		input += " > "+representItemObject(output);
		input += " | "+pattern;
		processRecipe(input, true);
		if (list != null) {
			input = input.trim();
			// A leading "!" is stripped as processRecipe does, because evaluateRecipe rejects it.
			if (input.length() > 0 && input.charAt(0) == '!') {
				input = input.substring(1);
			}
			// evaluateRecipe throws on text that processRecipe only logged, so with a list given a
			// malformed recipe raises an exception here.
			list.add(evaluateRecipe(input).getRepresentation());
		}
	}
	
	//Build a shapeless recipe; an Integer sets the next item's count, a String appends metadata
	public static void buildRecipe(ArrayList<String> list, Object output, Object... ingredients) {
		// Builds a shapeless line. An Integer writes "Nx" and clears separate, so the next item
		// follows it directly without " + "; a String appends ":" and its value to the preceding
		// item as metadata. Example with placeholders: arguments 2, X, "3", Y give "2x<X>:3 + <Y>
		// > <out>".
		String input = "";
		boolean separate = false;
		for (Object item : ingredients) {
			if (item instanceof Integer) {
				input += (separate ? " + " : "")+item+"x";
				separate = false;
			} else if (item instanceof String) {
				input += ":" + (String)item;
			} else {
				input += (separate ? " + " : "")+representItemObject(item);
				separate = true;
			}
		}
		input += " > "+representItemObject(output);
		// As in the shaped builder: applied with setServer true, and the canonical representation
		// goes into list when one is given.
		processRecipe(input, true);
		if (list != null) {
			input = input.trim();
			if (input.length() > 0 && input.charAt(0) == '!') {
				input = input.substring(1);
			}
			list.add(evaluateRecipe(input).getRepresentation());
		}
	}
	
	/**
	 * Finishes a crafted output: first fills in tag keys the stack lacks from the item's "default"
	 * entry in UnknownItem.customItems, then, if the output carries a "combineDurability"
	 * compound, sets its damage and "durability" tag from the grid's ingredients. Returns the
	 * given stack, or ItemStack.field_190927_a when the combined damage exceeds the maximum.
	 */
	public static net.minecraft.item.ItemStack combineDurability(net.minecraft.item.ItemStack stack, InventoryCrafting inventory) {
		String id = UnknownItem.getItemDescriptor(stack);
		if (UnknownItem.customItems.containsKey(id) && UnknownItem.customItems.get(id).func_150297_b("default", 10)) {
			NBTTagCompound tag = stack.func_77978_p();
			if (tag == null) {
				stack.func_77982_d(tag = new NBTTagCompound());
			}
			NBTTagCompound defaults = UnknownItem.customItems.get(id).func_74775_l("default");
			// Keys already present on the stack are kept; only missing keys are filled in.
			for (String key : defaults.func_150296_c()) {
				if (!tag.func_74764_b(key)) {
					tag.func_74782_a(key, defaults.func_74781_a(key).func_74737_b());
				}
			}
		}
		if (stack.func_77942_o() && stack.func_77978_p().func_150297_b("combineDurability", 10)) {
			NBTTagCompound tag = stack.func_77978_p().func_74775_l("combineDurability");
			// The instruction compound is removed so the finished item doesn't carry it.
			stack.func_77978_p().func_82580_o("combineDurability");
			boolean exceedMaxDurability = tag.func_74767_n("exceedMaxDurability");
			// Per-ingredient durability values, keyed by the descriptor with ":" replaced by ".",
			// optionally followed by "@" and the metadata; the key with metadata is tried first.
			NBTTagCompound override = tag.func_150297_b("overrideDurabilityFor", 10) ? tag.func_74775_l("overrideDurabilityFor") : new NBTTagCompound();
			int totalDamage = 0;
			int maxDurability = 0;
			float totalDurability = 0;
			for (int i=0; i<inventory.func_70302_i_(); i++) {
				net.minecraft.item.ItemStack s = inventory.func_70301_a(i);
				if (s.func_190926_b()) { continue; }
				String desc = UniqueItem.getDescriptor(s.func_77973_b()).replace(":", ".");
				// An overridden ingredient adds its value to totalDurability only: it adds no
				// damage and never raises maxDurability.
				if (override.func_150297_b(desc+"@"+s.func_77960_j(), 99)) {
					totalDurability += override.func_74760_g(desc+"@"+s.func_77960_j());
				}
				else if (override.func_150297_b(desc, 99)) {
					totalDurability += override.func_74760_g(desc);
				}
				else {
					// Otherwise a stack that passes func_77984_f adds its damage and durability,
					// and any other stack counts as one durability with no damage.
					int damage = 0;
					int durability = 0;
					if (s.func_77984_f()) {
						damage = s.func_77960_j();
						durability = s.func_77958_k();
					}
					else {
						durability = 1;
					}
					totalDamage += damage;
					totalDurability += durability;
					if (durability > maxDurability) { maxDurability = durability; }
				}
			}
			// Totals are split across the output count, rounding damage up and durability down, so
			// several outputs together never get more durability than the ingredients had.
			totalDamage = (int)Math.ceil((double)totalDamage / stack.func_190916_E());
			int totDurability = (int)Math.floor((double)totalDurability / stack.func_190916_E());
			// Unless exceeding is allowed, the cap is the output's own maximum instead of the
			// largest ingredient maximum.
			if (!exceedMaxDurability) { maxDurability = stack.func_77958_k(); }
			// Example: two ingredients with durability 100 and damage 30 and 50, output maximum
			// 100, one output: damage 80, durability 200, remaining 120 exceeds 100, so the tag
			// gets 100 and damage 0. With damage 80 and 70 instead, remaining is 50, so damage
			// becomes 150 - (200 - 100) = 50.
			if (totDurability - totalDamage > maxDurability) {
				if (exceedMaxDurability) {
					// With exceeding allowed the tag stores the whole remaining amount, 120 in the
					// first example above.
					stack.func_77978_p().func_74768_a("durability", totDurability - totalDamage);
				}
				else {
					stack.func_77978_p().func_74768_a("durability", maxDurability);
				}
				stack.func_77964_b(0);
			}
			else {
				stack.func_77978_p().func_74768_a("durability", maxDurability);
				// This damage equals maxDurability minus the remaining durability.
				stack.func_77964_b(totalDamage - (totDurability - maxDurability));
				// Damage above the maximum means the remaining amount went negative, so the craft
				// yields ItemStack.field_190927_a.
				if (totalDamage - (totDurability - maxDurability) > maxDurability) {
					return ItemStack.field_190927_a;
				}
			}
		}
		return stack;
	}
	
	/**
	 * Shapeless recipe with matching that understands wildcard metadata, ore-dictionary
	 * placeholders and unknown items, a representation computed once, and outputs passed through
	 * combineDurability.
	 */
	public static class ShapelessRecipe extends ShapelessRecipes implements Recipe {
		/**
		 * Field initializers run after the super constructor returns, so inputs and output are
		 * already set when the representation is computed.
		 */
		public String representation = calculateRepresentation();
		
		public ShapelessRecipe(ItemStack output, List inputs) {
			super(output, inputs);
		}

		/**
		 * Tests a plain shapeless recipe against an ore one: the outputs must pass func_77969_a,
		 * then the plain recipe's own ingredients laid into a RecipeInventory must satisfy the ore
		 * recipe's matcher, called with a null world.
		 */
		public static boolean matchesOreRecipe(ShapelessRecipes r, ShapelessOreRecipe recipe) {
			if(!getSafeRecipeOutput(recipe).func_77969_a(getSafeRecipeOutput(r))) {return false;}
			RecipeInventory inv = new RecipeInventory(r);
			return recipe.func_77569_a(inv, null);
		}
		
		public String calculateRepresentation() {	
			return calculateRepresentation(this);
		}
		
		@Override
		public boolean func_77569_a(InventoryCrafting inventory, World world) {
			// Works on a copy of the ingredient list: each non-empty grid cell removes the first
			// ingredient it matches, a cell with no match fails, and leftover ingredients fail
			// too. Example: ingredients a, a, b against a grid holding a, b, a consume all three,
			// so the result is true.
			ArrayList<ItemStack> remaining = new ArrayList<ItemStack>(this.field_77579_b);
			for (int i=0; i<3; i++) {
				for (int j=0; j<3; j++) {
					// func_70463_b takes the column first, so j walks columns and i walks rows.
					ItemStack stack = inventory.func_70463_b(j, i);
					if (!stack.func_190926_b()) {
						boolean matches = false;
						for (ItemStack candidate : remaining) {
							matches = itemsMatch(candidate, stack);
							if (matches) {
								remaining.remove(candidate);
								break;
							}
						}
						if(!matches) {return false;}
					}
				}
			}
			return remaining.isEmpty();
		}
		
		/**
		 * When func_190926_b holds for the stored output, a placeholder from UnknownItem.wrap
		 * stands in for it.
		 */
		public ItemStack func_77571_b () {
			ItemStack stack = super.func_77571_b();
			if (stack.func_190926_b()) { stack = UnknownItem.wrap("invalid recipe output (null)", 0, null); }
			return stack.func_77946_l();
		}
		
		@Override
		public ItemStack func_77572_b(InventoryCrafting inventory) {
			// The crafted result is whatever combineDurability returns, which may be an empty
			// stack instead of the output.
			return combineDurability(this.func_77571_b(), inventory);
		}
		
		/**
		 * Builds "NxA + MxB > output {tag}": ingredients are counted by representation, ignoring
		 * stack counts, and the entries are sorted as text so ingredient order doesn't matter.
		 * Example: ingredients a, b, a give "1xb + 2xa > ...". The result is cached per recipe
		 * object.
		 */
		public static String calculateRepresentation(ShapelessRecipes recipe) {
			if (representationCache.containsKey(recipe)) {
				return representationCache.get(recipe);
			}
			String repr = "";
			ArrayList<String> items = new ArrayList<String>();
			HashMap<String, Integer> counts = new HashMap<String, Integer>();
			for (Object obj : recipe.field_77579_b) {
				ItemStack item = (ItemStack)obj;
				if (item.func_190926_b()) { continue; }
				repr = representItem(item, true);
				if (!counts.containsKey(repr)) { counts.put(repr, 0); }
				counts.put(repr, counts.get(repr)+1);
			}
			
			for (String item : counts.keySet()) {
				items.add(Integer.toString(counts.get(item))+"x"+item);
			}
			Collections.sort(items);
			
			boolean separate = false;
			repr = "";
			for (String item : items) {
				repr += (separate ? " + " : "")+item;
				separate = true;
			}
			repr += " > "+representItem(getSafeRecipeOutput(recipe), false);
			if (getSafeRecipeOutput(recipe).func_77942_o()) {
				repr += " "+tagToString(getSafeRecipeOutput(recipe).func_77978_p());
			}
			representationCache.put(recipe, repr);
			return repr;
		}
		
		/**
		 * Same format for ore recipes; an ingredient given as a list of alternatives is
		 * represented by its alphabetically first entry, and an empty list contributes nothing.
		 */
		public static String calculateRepresentation(ShapelessOreRecipe recipe) {
			if (representationCache.containsKey(recipe)) {
				return representationCache.get(recipe);
			}
			String repr = "";
			ArrayList<String> items = new ArrayList<String>();
			HashMap<String, Integer> counts = new HashMap<String, Integer>();
			for (Object obj : recipe.getInput()) {
				if (obj instanceof ItemStack) {
					ItemStack item = (ItemStack)obj;
					if (!item.func_190926_b()) {
						repr = representItem(item, true);
						if (!counts.containsKey(repr)) { counts.put(repr, 0); }
						counts.put(repr, counts.get(repr)+1);
					}
				}
				else if (obj instanceof List) {
					ArrayList<String> reprs = new ArrayList<String>();
					for (ItemStack i : (List<ItemStack>)obj) {
						reprs.add(representItem(i, true));
					}
					Collections.sort(reprs);
					if (reprs.size() > 0) {
						repr = reprs.get(0);
						if (!counts.containsKey(repr)) { counts.put(repr, 0); }
						counts.put(repr, counts.get(repr)+1);
					}
				}
			}
			
			for (String item : counts.keySet()) {
				items.add(Integer.toString(counts.get(item))+"x"+item);
			}
			Collections.sort(items);
			
			boolean separate = false;
			repr = "";
			for (String item : items) {
				repr += (separate ? " + " : "")+item;
				separate = true;
			}
			repr += " > "+representItem(getSafeRecipeOutput(recipe), false);
			if (getSafeRecipeOutput(recipe).func_77942_o()) {
				repr += " "+tagToString(getSafeRecipeOutput(recipe).func_77978_p());
			}
			representationCache.put(recipe, repr);
			return repr;
		}

		@Override
		public String getRepresentation() {
			return this.representation;
		}
	}
	
	/**
	 * Compares a recipe ingredient with a grid stack: an ore-dictionary placeholder matches when
	 * any registered ore matches; otherwise the items must be the same, the metadata must agree
	 * unless the ingredient is wildcard, and unknown items must share a descriptor.
	 */
	private static boolean itemsMatch(ItemStack recipe, ItemStack stack) {
		if (recipe.func_77973_b() instanceof UnknownItem) {
			String id = UnknownItem.getItemDescriptor(recipe);
			if(id.toLowerCase().startsWith("oredict:")){
				// Each ore goes through this method again, so wildcard metadata on ore entries is
				// honoured.
				List<ItemStack> ores = OreDictionary.getOres(id.substring(8), false);
				for(ItemStack ore : ores){
					if(itemsMatch(ore, stack)) {
						return true;
					}
				}
				return false;
			}
		}
		if (recipe.func_77973_b() != stack.func_77973_b()) {
			return false;
		}
		if (recipe.func_77960_j() != OreDictionary.WILDCARD_VALUE && recipe.func_77960_j() != stack.func_77960_j()) {
			return false;
		}
		if (recipe.func_77973_b() instanceof UnknownItem && !UnknownItem.getItemDescriptor(recipe).equals(UnknownItem.getItemDescriptor(stack))) {
			return false;
		}
		return true;
	}
	
	/**
	 * Gives a representation for any recipe type; the Recipe check comes first because this
	 * class's recipes also extend the vanilla types. Unsupported types and any exception give "".
	 */
	public static String getRepresentation(IRecipe recipe) {
		try {
		if (recipe instanceof Recipe) {
			return ((Recipe)recipe).getRepresentation();
		}
		else if (recipe instanceof ShapelessRecipes) {
			return ShapelessRecipe.calculateRepresentation((ShapelessRecipes)recipe);
		}
		else if (recipe instanceof ShapelessOreRecipe) {
			return ShapelessRecipe.calculateRepresentation((ShapelessOreRecipe)recipe);
		}
		else if (recipe instanceof ShapedRecipes) {
			return ShapedRecipe.calculateRepresentation((ShapedRecipes)recipe);		
		}
		else if (recipe instanceof ShapedOreRecipe) {
			return ShapedRecipe.calculateRepresentation((ShapedOreRecipe)recipe);
		}
		else { return ""; }
	} catch (Exception e) { return ""; }}
	
	/**
	 * A standalone crafting grid filled with a recipe's own ingredients, used by the
	 * matchesOreRecipe methods to run an ore recipe's matcher against them. It keeps its own array
	 * and passes null as the container to the parent.
	 */
	public static class RecipeInventory extends InventoryCrafting {
		private ItemStack[] stackList;
		private int inventoryWidth;
		public RecipeInventory(int width, int height) {
			super(null, width, height);
			int size = width * height;
			this.stackList = new ItemStack[size];
			this.inventoryWidth = width;
		}
		
		/**
		 * Copies a shaped recipe's cells in row-major order, index x + y * width, into a grid of
		 * the recipe's own size.
		 */
		public RecipeInventory(ShapedRecipes recipe) {
			this(recipe.field_77576_b, recipe.field_77577_c);
			
			for (int x=0; x<recipe.field_77576_b; x++) {
				for (int y=0; y<recipe.field_77577_c; y++) {
					this.stackList[x + y * recipe.field_77576_b] = recipe.field_77574_d[x + y * recipe.field_77576_b];
				}
			}
		}
		
		/**
		 * Lays the first nine shapeless ingredients into a 3x3 grid in list order and fills the
		 * remaining cells with ItemStack.field_190927_a.
		 */
		public RecipeInventory(ShapelessRecipes recipe) {
			this(3,3);
			for (int x=0; x<3; x++) {
				for (int y=0; y<3; y++) {
					int i = x + y * 3;
					if (i < recipe.field_77579_b.size()) {
						this.stackList[i] = recipe.field_77579_b.get(i);
					}
					else {
						this.stackList[i] = ItemStack.field_190927_a;
					}
				}
			}
		}
		
		public int func_70302_i_() {
			return this.stackList.length;
		}
		
		public ItemStack func_70301_a (int slot) {
			// Slots past the end read as field_190927_a, so matchers that always probe 3x3 can run
			// on a smaller grid.
			return slot >= this.func_70302_i_() ? ItemStack.field_190927_a : this.stackList[slot];
		}
		
		/**
		 * Only x is bounded here; a y past the last row produces a slot past the end, which the
		 * method above handles. Example: a 2x2 grid asked for (0, 2) reads slot 4 of 4 and gets
		 * field_190927_a.
		 */
		public ItemStack func_70463_b (int x, int y) {
			if (x < 0 || x >= this.inventoryWidth) {
				return ItemStack.field_190927_a;
			}
			return this.func_70301_a(x + y * this.inventoryWidth);
		}

		public ItemStack getStackInSlotOnClosing(int i) {
			return ItemStack.field_190927_a;
		}

		/**
		 * Taking items out returns field_190927_a and leaves the grid unchanged.
		 */
		@Override
		public ItemStack func_70298_a(int i, int j) {
			return ItemStack.field_190927_a;
		}

		public void func_70299_a(int slot, ItemStack stack)
		{
			// There is no bounds check; slot must be below the grid size.
			this.stackList[slot] = stack;
		}
	}
	
	/**
	 * Shaped recipe with the same matching, output and durability handling as ShapelessRecipe,
	 * placed at any offset in a 3x3 grid, mirrored or not.
	 */
	public static class ShapedRecipe extends ShapedRecipes implements Recipe {
		public String representation = calculateRepresentation();
		
		public ShapedRecipe(int width, int height, ItemStack[] items, ItemStack output) {
			super(width, height, items, output);
		}

		public String calculateRepresentation() {
			return calculateRepresentation(this);
		}
		
		public ItemStack func_77571_b () {
			ItemStack stack = super.func_77571_b();
			if (stack.func_190926_b()) { stack = UnknownItem.wrap("invalid recipe output (null)", 0, null); }
			return stack.func_77946_l();
		}
		
		@Override
		public ItemStack func_77572_b(InventoryCrafting inventory) {
			return combineDurability(this.func_77571_b(), inventory);
		}
		
		/**
		 * Same approach as the shapeless version: the outputs must pass func_77969_a, then the
		 * plain recipe's own grid must satisfy the ore recipe's matcher.
		 */
		public static boolean matchesOreRecipe(ShapedRecipes r, ShapedOreRecipe recipe) {
			if(!getSafeRecipeOutput(recipe).func_77969_a(getSafeRecipeOutput(r))) {return false;}
			RecipeInventory inv = new RecipeInventory(r);
			return recipe.func_77569_a(inv, null);
		}
		
		@Override
		public boolean func_77569_a(InventoryCrafting inventory, World world) {
			//Try every offset in the grid, mirrored and not mirrored
			for (int i = 0; i <= 3 - this.field_77576_b; ++i)
			{
				// Example: a 2-wide, 1-tall recipe tries i 0 to 1 and j 0 to 2, six placements,
				// each mirrored and not.
				for (int j = 0; j <= 3 - this.field_77577_c; ++j)
				{
					if (this.checkMatch(inventory, i, j, true))
					{
						return true;
					}

					if (this.checkMatch(inventory, i, j, false))
					{
						return true;
					}
				}
			}

			return false;
		}
		
		/**
		 * Checks the whole 3x3 grid for one placement: cells inside the recipe area must match the
		 * recipe cell, and cells outside it must be empty.
		 */
		private boolean checkMatch(InventoryCrafting inventory, int offsetX, int offsetY, boolean mirrored)
		{
			for (int i = 0; i < 3; ++i)
			{
				for (int j = 0; j < 3; ++j)
				{
					int k = i - offsetX;
					int l = j - offsetY;
					ItemStack recipeStack = ItemStack.field_190927_a;

					if (k >= 0 && l >= 0 && k < this.field_77576_b && l < this.field_77577_c)
					{
						if (mirrored)
						{
							// Mirroring reads each recipe row from right to left: column k maps to
							// width - k - 1.
							recipeStack = this.field_77574_d[this.field_77576_b - k - 1 + l * this.field_77576_b];
						}
						else
						{
							recipeStack = this.field_77574_d[k + l * this.field_77576_b];
						}
					}

					ItemStack gridStack = inventory.func_70463_b(i, j);

					if (!gridStack.func_190926_b() || !recipeStack.func_190926_b())
					{
						// One side empty and the other filled fails at once; when both are filled,
						// itemsMatch decides.
						if (gridStack.func_190926_b() && !recipeStack.func_190926_b() || !gridStack.func_190926_b() && recipeStack.func_190926_b())
						{
							return false;
						}

						if (!itemsMatch(recipeStack, gridStack))
						{
							return false;
						}
					}
				}
			}

			return true;
		}
		
		/**
		 * Builds "A + B > output {tag} | pattern", numbering distinct ingredients by first
		 * appearance in row order. The grid is padded to a square whose side is the larger
		 * dimension, so the pattern has 1, 4 or 9 digits as evaluateRecipe expects. Example: a
		 * 2-wide, 1-tall recipe of a then b gives "a + b > ... | 1200".
		 */
		public static String calculateRepresentation(ShapedRecipes recipe) {
			if (representationCache.containsKey(recipe)) {
				return representationCache.get(recipe);
			}
			String repr = "";
			String pattern = "";
			ArrayList<String> items = new ArrayList<String>();
			
			// Despite its name, width ends up as the larger of the recipe's height and width, the
			// side of the padded square.
			int width = recipe.field_77577_c;
			if (recipe.field_77576_b > width) {
				width = recipe.field_77576_b;
			}
						
			for (int y = 0; y < width; y++) {
				for (int x = 0; x < width; x++) {
					if (y < recipe.field_77577_c && x < recipe.field_77576_b) {
						// Cells are indexed with the recipe's own width, while the pattern rows
						// use the padded side.
						if (!recipe.field_77574_d[y*recipe.field_77576_b+x].func_190926_b()) {
							repr = representItem(recipe.field_77574_d[y*recipe.field_77576_b+x], true);
							if (!items.contains(repr)) { items.add(repr); }
							int index = items.indexOf(repr);
							pattern += Integer.toString(index + 1);
						} else { pattern += Integer.toString(0); }
					} else { pattern += Integer.toString(0); }
				}
			}
			
			boolean separate = false;
			repr = "";
			for (String item : items) {
				repr += (separate ? " + " : "")+item;
				separate = true;
			}
			
			repr += " > "+representItem(getSafeRecipeOutput(recipe), false);
			if (getSafeRecipeOutput(recipe).func_77942_o()) {
				repr += " "+tagToString(getSafeRecipeOutput(recipe).func_77978_p());
			}
			representationCache.put(recipe, repr + " | " + pattern);
			return repr + " | " + pattern;
		}
		
		/**
		 * Ore recipes only report a cell count, so the shape is guessed from it: below 4 gives a
		 * 1-wide column, 4 gives 2x2, 6 gives 2 wide by 3 tall, 9 gives 3x3, and other counts
		 * throw. A non-square guess is checked by parsing the text back and matching it against
		 * the recipe, and the transposed shape is used when that check fails.
		 */
		public static String calculateRepresentation(ShapedOreRecipe recipe) {
			if (representationCache.containsKey(recipe)) {
				return representationCache.get(recipe);
			}
			int length = recipe.func_77570_a();
			String repr = null;
			int possibleA = 0;
			int possibleB = 0;
			if (length < 4) {
				possibleA = 1;
				possibleB = length;
			} else if (length == 4) {
				possibleB = 2;
				possibleA = 2;
			} else if (length == 6) {
				possibleA = 2;
				possibleB = 3;
			} else if (length == 9) {
				possibleB = 3;
				possibleA = 3;
			} else {
				throw new RuntimeException("Invalid ShapedOreRecipe size");
			}
			
			repr = calculateRepresentation(recipe, possibleA, possibleB);
			
			if (possibleA != possibleB) {
				// evaluateRecipe also stores this trial recipe in existingRecipes, and a parse
				// failure throws out of this method.
				if (!matchesOreRecipe((ShapedRecipes)DynamicRecipes.evaluateRecipe(repr), recipe)) {
					//The guessed shape doesn't reproduce the recipe, try the transposed shape
					repr = calculateRepresentation(recipe, possibleB, possibleA);
				}
			}
			
			representationCache.put(recipe, repr);
			return repr;
		}
		
		/**
		 * Same layout as the ShapedRecipes version but with the guessed width and height; list
		 * ingredients use their alphabetically first alternative, an empty list leaves the cell 0,
		 * and any other object type is written as "NotAnItem".
		 */
		private static String calculateRepresentation(ShapedOreRecipe recipe, int guessedWidth, int guessedHeight) {
			String repr = "";
			String pattern = "";
			ArrayList<String> items = new ArrayList<String>();
			
			int width = guessedHeight;
			if (guessedWidth > width) {
				width = guessedWidth;
			}
			
			Object[] inputs = recipe.getInput();
			
			for (int y = 0; y < width; y++) {
				for (int x = 0; x < width; x++) {
					if (y < guessedHeight && x < guessedWidth) {
						// Entries that fail the func_190926_b check are set to null in the array
						// getInput returned, so they are written as 0.
						if (inputs[y*guessedWidth+x] != null && inputs[y*guessedWidth+x] instanceof ItemStack && ((ItemStack)inputs[y*guessedWidth+x]).func_190926_b()) {
							inputs[y*guessedWidth+x] = null;
						}
						if (inputs[y*guessedWidth+x] != null) {
							Object obj = inputs[y*guessedWidth+x];
							if(obj instanceof ItemStack) {
								repr = representItem((ItemStack)obj, true);
							} else if (obj instanceof List) {
								ArrayList<String> reprs = new ArrayList<String>();
								for (ItemStack i : (List<ItemStack>)obj) {
									reprs.add(representItem(i, true));									
								}
								Collections.sort(reprs);
								if (reprs.size() <= 0) {
									pattern += Integer.toString(0);
									// continue skips adding to items, so the cell is 0 and uses no
									// ingredient number.
									continue;
								}
								repr = reprs.get(0);
							} else { repr = "NotAnItem"; }
							
							if (!items.contains(repr)) { items.add(repr); }
							int index = items.indexOf(repr);
							pattern += Integer.toString(index + 1);
						} else { pattern += Integer.toString(0); }
					} else { pattern += Integer.toString(0); }
				}
			}
			
			boolean separate = false;
			repr = "";
			for (String item : items) {
				repr += (separate ? " + " : "")+item;
				separate = true;
			}
			
			repr += " > "+representItem(getSafeRecipeOutput(recipe), false);
			if (getSafeRecipeOutput(recipe).func_77942_o()) {
				repr += " "+tagToString(getSafeRecipeOutput(recipe).func_77978_p());
			}
			// Not cached here; the public overload caches whichever shape it settles on.
			return repr + " | " + pattern;
		}

		@Override
		public String getRepresentation() {
			return this.representation;
		} 
	}
	
	/**
	 * Writes a compound in tag syntax with keys sorted, so equal tags always give the same text;
	 * string values are quoted with inner quotes escaped, nested compounds and lists recurse, and
	 * other values use their own toString. A null tag gives "".
	 */
	public static String tagToString(NBTTagCompound tag) {
		if(tag == null) return "";
		String s = "{";
		Object[] keys = tag.func_150296_c().toArray();
		Arrays.sort(keys);
		for (Object key : keys) {
			String name = (String) key;
			NBTBase nbt = tag.func_74781_a(name);
			String text;
			if(nbt instanceof NBTTagString)
				text = "\"" + ((NBTTagString)nbt).func_150285_a_().replaceAll("\"", "\\\\\"") + "\"";
			else if(nbt instanceof NBTTagCompound)
				text = tagToString((NBTTagCompound) nbt);
			else if(nbt instanceof NBTTagList)
				text = tagToString((NBTTagList) nbt);
			else
				text = nbt.toString();
			// The trailing ", " is trimmed below; a compound with no keys gives "{}".
			s += name+':'+text+", ";
		}
		if(s.endsWith(", "))
			return s.substring(0,s.length()-2)+'}';
		return s+'}';
	}
	
	/**
	 * Lists of compounds and lists of strings are written element by element; any other element
	 * type falls back to the list's own toString.
	 */
	public static String tagToString(NBTTagList tag) {
		if(tag == null) return "";
		// Elements in this branch are read as compounds, those in the next branch as strings.
		if(tag.func_150303_d() == 10) {
			String s = "[";
			for (int i=0; i<tag.func_74745_c(); i++) {
				s += tagToString(tag.func_150305_b(i)) + ", ";
			}
			if(s.endsWith(", "))
				return s.substring(0,s.length()-2)+']';
			return s+']';
		}
		if(tag.func_150303_d() == 8) {
			String s = "[";
			for (int i=0; i<tag.func_74745_c(); i++) {
				s += tag.func_150307_f(i).replaceAll("\"", "\\\"") + ", ";
			}
			if(s.endsWith(", "))
				return s.substring(0,s.length()-2)+']';
			return s+']';
		}
		return tag.toString();
	}
	
	/**
	 * Returns the recipe's output, or a placeholder from UnknownItem.wrap when the output fails
	 * the func_190926_b check or has no item, so representation code gets a stack to render
	 * instead.
	 */
	public static net.minecraft.item.ItemStack getSafeRecipeOutput(IRecipe recipe) {
		net.minecraft.item.ItemStack stack = recipe.func_77571_b();
		if (stack.func_190926_b() || stack.func_77973_b() == null) { stack = UnknownItem.wrap("invalid recipe output (null)", 0, null); }
		return stack;
	}
	
	/**
	 * Any recipe that can render itself in this class's text notation.
	 */
	public interface Recipe extends IRecipe {
		public String getRepresentation();
	}
	
	/**
	 * One smelting pairing, shared per representation through getRecipe; enable and disable edit
	 * the furnace map directly and record earlier states so they can be restored.
	 */
	public static class FurnaceRecipe implements Recipe {
		public net.minecraft.item.ItemStack output;
		public net.minecraft.item.ItemStack input;
		public String representation;
		public boolean enabled;
		/**
		 * State from before any override touched the recipe: set by every enable or disable
		 * outside overrides, or on first sight from whether the furnace map held the pair; null
		 * until then.
		 */
		public Boolean unoverriddenEnabled = null;
		/**
		 * Whether the pair was in the furnace map the first time disable ran for it; resetRecipes
		 * restores from this.
		 */
		public static HashMap<FurnaceRecipe,Boolean> clientRecipes = new HashMap<FurnaceRecipe, Boolean>();
		/**
		 * Last state set with setServer true.
		 */
		public static HashMap<FurnaceRecipe,Boolean> serverRecipes = new HashMap<FurnaceRecipe, Boolean>();
		/**
		 * Recipes changed while overrides were applied; unoverrideRecipes restores each one.
		 */
		public static HashSet<FurnaceRecipe> overriddenRecipes = new HashSet<FurnaceRecipe>();
		/**
		 * Canonical instance per representation.
		 */
		public static HashMap<String, FurnaceRecipe> existingRecipes = new HashMap<String, FurnaceRecipe>();
		
		/**
		 * Compares a furnace map entry with this recipe by representation; getRecipe also stores
		 * the entry's pair in existingRecipes as a side effect.
		 */
		private boolean matches(ItemStack input, ItemStack output) {
			return getRecipe(output, input).getRepresentation().equals(this.representation);
		}
		
		/**
		 * Re-applies each overridden recipe's pre-override state with setServer true.
		 */
		public static void unoverrideRecipes() {
			for (FurnaceRecipe r : overriddenRecipes) {
				if (r.unoverriddenEnabled == true) { r.enable(true); }
				else if (r.unoverriddenEnabled != null) { r.disable(true); }
			}
			overriddenRecipes.clear();
		}
		
		/**
		 * Restores each recipe's recorded furnace-map presence with setServer false, then discards
		 * the records.
		 */
		public static void resetRecipes() {
			for (FurnaceRecipe r : clientRecipes.keySet()) {
				if (clientRecipes.get(r)) { r.enable(false); }
				else { r.disable(false); }
			}
			clientRecipes.clear();
		}
		
		/**
		 * Calls disable first so any existing map entry for this pair is removed and the earlier
		 * state recorded before the new entry is put in.
		 */
		public boolean enable(boolean setServer) {
			this.disable(setServer);
			this.enabled = true;
			if (!settingOverriddenValues) { this.unoverriddenEnabled = true; }
			else { overriddenRecipes.add(this); }
			if (setServer) { serverRecipes.put(this, true); }
			FurnaceRecipes.func_77602_a().func_77599_b().put(this.input, this.output);
			return true;
		}
		
		/**
		 * Removes the first furnace map entry whose pair renders to this representation and
		 * records that the pair was present; if none matches, records that it was absent. Example:
		 * a recipe disabled while in the map gets clientRecipes true, so resetRecipes enables it
		 * again.
		 */
		public boolean disable(boolean setServer) {
			this.enabled = false;
			if (!settingOverriddenValues) { this.unoverriddenEnabled = false; }
			else { overriddenRecipes.add(this); }
			if (setServer) { serverRecipes.put(this, false); }
			Iterator<Map.Entry<ItemStack, ItemStack>> iterator = FurnaceRecipes.func_77602_a().func_77599_b().entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<ItemStack, ItemStack> entry = iterator.next();
				if (this.matches(entry.getKey(), entry.getValue())) {
					if (!clientRecipes.containsKey(this)) { clientRecipes.put(this, true); }
					if (this.unoverriddenEnabled == null) { this.unoverriddenEnabled = true; }
					iterator.remove();
					return true;
				}
			}
			if (!clientRecipes.containsKey(this)) { clientRecipes.put(this, false); }
			if (this.unoverriddenEnabled == null) { this.unoverriddenEnabled = false; }
			return false;					
		}
		
		/**
		 * Builds a probe instance only to compute the representation, returns the stored instance
		 * when one exists, and otherwise stores the probe.
		 */
		public static FurnaceRecipe getRecipe(ItemStack output, ItemStack input) {
			FurnaceRecipe f = new FurnaceRecipe(output, input);
			f.enabled = true;
			if (existingRecipes.containsKey(f.representation)) {
				return existingRecipes.get(f.representation);
			}
			existingRecipes.put(f.representation, f);
			return f;
		}
		
		private FurnaceRecipe(ItemStack output, ItemStack input) {
			this.output = output;
			this.input = input;
			this.representation = calculateRepresentation();
		}
		
		public String calculateRepresentation() {
			return calculateRepresentation(this);
		}
		
		@Override
		public boolean func_77569_a(InventoryCrafting inventory, World world) {
			// Never matches a crafting grid, so a FurnaceRecipe in the crafting list can't be
			// crafted.
			return false;
		}

		@Override
		public net.minecraft.item.ItemStack func_77571_b() {
			return this.output.func_77946_l();
		}
		
		@Override
		public NonNullList<net.minecraft.item.ItemStack> func_179532_b(InventoryCrafting inv) {
            return ForgeHooks.defaultRecipeGetRemainingItems(inv);
        }
		
		@Override
		public net.minecraft.item.ItemStack func_77572_b(InventoryCrafting inventory) {
			return combineDurability(this.func_77571_b(), inventory);
		}

		@Override
		public int func_77570_a() {
			// Reports a size of one.
			return 1;
		}
		
		/**
		 * Renders "smelt <input> > <output> {tag}", the form processRecipe accepts, ignoring the
		 * input count and caching the result per object.
		 */
		public static String calculateRepresentation(FurnaceRecipe recipe) {
			if (representationCache.containsKey(recipe)) {
				return representationCache.get(recipe);
			}
			// smelt dirt > nonexistentmod:itemtwoepair
			String repr = "smelt " + representItem(recipe.input, true) + " > " + representItem(DynamicRecipes.getSafeRecipeOutput(recipe), false);
			if(DynamicRecipes.getSafeRecipeOutput(recipe).func_77942_o()){
				repr+=' '+DynamicRecipes.tagToString(DynamicRecipes.getSafeRecipeOutput(recipe).func_77978_p());
			}
			representationCache.put(recipe, repr);
			return repr;
		}

		@Override
		public String getRepresentation() {
			return this.representation;
		}
	}
}
