/*
 * Tests the recipe system that parses text lines into crafting and furnace recipes. It checks
 * parsing and its errors, the normalized representation each recipe is kept under, adding by line
 * and removing by a "!"-prefixed line, and crafting in grids. It also covers the in-game editor
 * with its overrides kept in the world, and NEI listing. Many tests change global registries (the
 * crafting list, SMELTING, NEI handler lists, custom items) and undo the change in a finally
 * block, because later tests run in the same JVM. play starts a separate JVM for what happens only
 * at mod start.
 */
package host;

import static brad16840.common.DynamicRecipes.evaluateRecipe;
import static brad16840.common.DynamicRecipes.processRecipe;
import static host.Game.item;
import static org.junit.jupiter.api.Assertions.*;

import brad16840.common.*;
import brad16840.common.DynamicRecipes.DynamicRecipeException;
import brad16840.plugins.NEIBackpacksConfig;

import codechicken.nei.ItemList;
import codechicken.nei.api.API;
import codechicken.nei.recipe.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.ShapedRecipes;
import net.minecraft.nbt.JsonToNBT;
import net.minecraftforge.oredict.OreDictionary;

import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

public class RecipeTest {
	/**
	 * A built-in recipe in representation form; the editor test matches its edited form against
	 * it.
	 */
	static final String RESIZER = "1xbackpacks16840:backpack_pouch:* + 1xminecraft:shears:* > backpacks16840:backpack_resizer:0";
	/**
	 * Fetched once. Tests read its size after recipe changes, so they depend on it reflecting
	 * later additions and removals.
	 */
	static final Map<ItemStack, ItemStack> SMELTING = FurnaceRecipes.func_77602_a().func_77599_b();

	static List<IRecipe> list() { return CraftingManager.func_77594_a().func_77592_b(); }

	static Game game(File folder, String name) throws Exception { return new Game(folder, name, new File(folder, "config")); }

	static Game game() throws Exception { return game(Files.createTempDirectory("world").toFile(), "Steve"); }

	/**
	 * A snapshot of every registered recipe's representation. Tests compare snapshots before and
	 * after to show the registry is as they found it.
	 */
	static HashSet<String> representations() {
		HashSet<String> set = new HashSet<String>();
		for(IRecipe r : list()) set.add(DynamicRecipes.getRepresentation(r));
		return set;
	}

	static InventoryCrafting grid(ItemStack... stacks) {
		// A 3x3 grid with no container. Stacks fill slots in order, row by row, and a null leaves
		// its slot empty.
		InventoryCrafting grid = new InventoryCrafting(null, 3, 3);
		for(int i = 0; i < stacks.length; i++) if(stacks[i] != null) grid.func_70299_a(i, stacks[i]);
		return grid;
	}

	static ItemStack stack(String name, int meta) { return new ItemStack(item(name), 1, meta); }

	static int slotOf(Game game, String item) {
		Container c = ((GuiContainer)game.mc.field_71462_r).field_147002_h;
		// Returns the lowest slot index whose stack is of the given item.
		for(int i = 0;; i++) if(c.func_75139_a(i).func_75211_c().func_77973_b() == item(item)) return i;
	}

	static String label(Game game, int i) throws Exception { return game.buttons().get(i).field_146126_j; }

	static int button(Game game, String label) throws Exception {
		for(int i = 0;; i++) if(label(game, i).equals(label)) return i;
	}

	/** Clicks a place of the recipe editor (stack 1) */
	static void point(Game game, int x, int y) throws Exception {
		Object c = ((ContainerStack)((GuiContainer)game.mc.field_71462_r).field_147002_h).getContainer(1);
		// Turns editor-relative x and y into screen coordinates by adding the sub-container's
		// offsetX and offsetY, read reflectively.
		game.point((Integer)Game.get(c, "offsetX") + x, (Integer)Game.get(c, "offsetY") + y, 0);
	}

	/** Clicks the item where the block selector draws it */
	static void pick(Game game, String item, int button) throws Exception {
		// Drawing first refreshes the render recorder's entries. An entry reads "x,y:...(item)",
		// so "10,20:...(minecraft:shears@0)" is clicked at 11,21, inside the drawn item.
		game.drawScreen();
		String drawn = game.mc.func_175599_af().drawn.stream().filter(s -> s.endsWith("(" + item + ")")).findFirst().get();
		String[] at = drawn.substring(0, drawn.indexOf(':')).split(",");
		game.point(Integer.parseInt(at[0]) + 1, Integer.parseInt(at[1]) + 1, button);
	}

	static Game openEditor(File folder, String name, boolean op) throws Exception {
		Game game = game(folder, name);
		if(op) game.op(name);
		game.give("backpack", 1, 0, null);
		game.use();
		// The key found by Console.keyCode("load") opens the recipe editor from the open backpack.
		game.key('\0', Console.keyCode("load"), false);
		assertTrue(game.drawScreen().contains("Recipe filter"));
		return game;
	}

	@Test
	public void recipeLinesAreReadAsAtTheStartAndBadOnesSkipped() throws Exception {
		game();
		// Each built-in output is made by exactly one registered recipe.
		for(String name : new String[] { "backpack", "backpack_pouch", "backpack_resizer", "quantum_chest" })
			assertEquals(1, list().stream().filter(r -> r.func_77571_b().func_77973_b() == item(name)).count(), name);
		int before = DynamicRecipes.recipes.size();
		// The lines lack a separator, reference input #2 where there is one input, and give no
		// smelting output. Each is skipped without changing the count.
		for(String line : new String[] { "minecraft:leather minecraft:string", "minecraft:leather > minecraft:string | 2", "smelt minecraft:leather" }) processRecipe(line, true);
		assertEquals(before, DynamicRecipes.recipes.size());
		// The normalized forms of the lines below. Wildcards are added, "| 12" is padded to the
		// 2x2 "1200", and shapeless inputs are counted and sorted, so "2xstring + dye:4" becomes
		// "1xminecraft:dye:4 + 2xminecraft:string:*".
		String shaped = "minecraft:leather:* + oredict:blockWool > minecraft:name_tag:0 | 1200";
		String shapeless = "1xminecraft:dye:4 + 2xminecraft:string:* > 3xminecraft:wool:11 {display:{Name:\"Blue\"}}";
		processRecipe("minecraft:leather + oredict:blockWool > minecraft:name_tag | 12", true);
		processRecipe("2xminecraft:string + minecraft:dye:4 > 3xminecraft:wool:11 {display:{Name:\"Blue\"}}", true);
		processRecipe(" smelt minecraft:leather > minecraft:string", true);
		assertTrue(DynamicRecipes.recipes.keySet().containsAll(Arrays.asList(shaped, shapeless)));
		ItemStack leather = SMELTING.keySet().stream().filter(s -> s.func_77973_b() == item("minecraft:leather")).findFirst().get();
		assertEquals(item("minecraft:string"), SMELTING.get(leather).func_77973_b());
		// The same lines with "!" remove the recipes again, both shaped and furnace.
		for(String line : new String[] { shaped, shapeless, "smelt minecraft:leather > minecraft:string" }) processRecipe("!" + line, true);
		assertEquals(before, DynamicRecipes.recipes.size());
		assertFalse(SMELTING.containsKey(leather));
		// An ore name smelts each of its items; as an output it stays the unknown item it names
		String[] smelt = { "smelt oredict:blockWool > minecraft:leather", "smelt minecraft:ender_eye > oredict:blockWool" };
		for(String line : smelt) processRecipe(line, true);
		try {
			ItemStack wool = SMELTING.keySet().stream().filter(s -> s.func_77973_b() == item("minecraft:wool")).findFirst().get();
			assertEquals(item("minecraft:leather"), SMELTING.get(wool).func_77973_b());
			ItemStack eye = SMELTING.keySet().stream().filter(s -> s.func_77973_b() == item("minecraft:ender_eye")).findFirst().get();
			assertEquals("oredict:blockWool", UnknownItem.getItemDescriptor(SMELTING.get(eye)));
		} finally {
			// Runs even when an assert fails, so the wool smelting does not reach later tests.
			for(String line : smelt) processRecipe("!" + line, true);
		}
	}

	/** The README's start in a JVM of its own, as a restart is (the mod starts once a JVM): what the console printed */
	static String play(File folder, String actions) throws Exception {
		// Starts host.Console with this JVM's binary and classpath, passing the folder and player
		// name; stderr is merged into the read output.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"), "host.Console", folder.getPath(), "Steve").redirectErrorStream(true).start();
		// "quit" ends the console. Closing stdin after it sends end of input.
		p.getOutputStream().write((actions + "\nquit\n").getBytes());
		p.getOutputStream().close();
		// The "\\A" delimiter makes the whole output a single token.
		String out = new Scanner(p.getInputStream()).useDelimiter("\\A").next();
		p.waitFor();
		return out;
	}

	@Test
	public void theConfigurationListsTheBuiltInRecipesForItsLinesToChange() throws Exception {
		File folder = Files.createTempDirectory("world").toFile();
		// The first run writes the default config.
		play(folder, "");
		File config = new File(folder, "config/backpacks16840.cfg");
		String text = new String(Files.readAllBytes(config.toPath()));
		// Counts the four built-in lines whose output carries the mod's item prefix.
		assertEquals(4, text.split("> backpacks16840:").length - 1, text);
		String pouch = "minecraft:leather:* + minecraft:string:* > backpacks16840:backpack_pouch:0 | 121101111";
		// Turns the pouch line off with "!" and adds an indented new line under it, then restarts
		// to read both.
		Files.write(config.toPath(), text.replace(pouch, "!" + pouch + "\n        minecraft:leather + minecraft:string > minecraft:name_tag").getBytes());
		String out = play(folder, "nei backpack_pouch\nnei minecraft:name_tag");
		// No crafting is listed for the pouch between the two commands' output, and the new name
		// tag recipe is shapeless.
		assertFalse(out.substring(out.indexOf("> nei backpack_pouch"), out.indexOf("> nei minecraft:name_tag")).contains("Crafting"), out);
		assertTrue(out.substring(out.indexOf("> nei minecraft:name_tag")).contains("Shapeless Crafting: "), out);
	}

	@Test
	public void aDynamicRecipeCraftsInTheBackpacksGridAndTheTableMirroredAndByOre() throws Exception {
		Game game = game();
		for(String name : new String[] { "backpack", "minecraft:crafting_table", "minecraft:wool" }) game.give(name, 1, 0, null);
		game.give("minecraft:leather", 8, 0, null);
		game.use();
		// A right click on the crafting table inside the backpack opens its grid.
		game.click(slotOf(game, "minecraft:crafting_table"), 1, false);
		game.click(slotOf(game, "minecraft:leather"), 0, false);
		// Right clicks with 8 leather drop one into each grid slot except the centre. The wool
		// goes to slot 5, and the result is taken from slot 0.
		for(int i : new int[] { 1, 2, 3, 4, 6, 7, 8, 9 }) game.click(i, 1, false);
		game.click(slotOf(game, "minecraft:wool"), 0, false);
		game.click(5, 0, false);
		game.click(0, 0, false);
		ItemStack made = game.player.field_71071_by.func_70445_o();
		assertEquals(item("backpack"), made.func_77973_b());
		assertEquals(3, made.func_77960_j());
		// The host's table: mirrored, the ore input by any wool
		IRecipe recipe = evaluateRecipe("minecraft:leather + oredict:blockWool > minecraft:name_tag | 12");
		list().add(0, recipe);
		try {
			// Leather in cell 4 and wool in cell 3 is the recipe "leather + wool | 12" mirrored.
			// The wool's damage 11 is used to match the ore name.
			InventoryCrafting grid = grid(null, null, null, stack("minecraft:wool", 11), stack("minecraft:leather", 0));
			assertSame(recipe, CraftingManager.func_192413_b(grid, game.serverWorld));
			assertEquals(item("minecraft:name_tag"), recipe.func_77572_b(grid).func_77973_b());
			// Replacing the wool with string makes the grid match nothing.
			grid.func_70299_a(3, stack("minecraft:string", 0));
			assertNull(CraftingManager.func_192413_b(grid, game.serverWorld));
		} finally {
			list().remove(recipe);
		}
	}

	@Test
	public void combineDurabilityAndACustomItemsDefaultTagMakeTheResult() throws Exception {
		game();
		// 350 damage and 476 durability over one result of at most 238: 350 - (476 - 238)
		ItemStack result = evaluateRecipe("2xminecraft:shears > minecraft:shears {combineDurability:{}}").func_77572_b(grid(stack("minecraft:shears", 200), stack("minecraft:shears", 150)));
		assertEquals(112, result.func_77960_j());
		// The result's tag keeps only the durability key.
		assertEquals(Collections.singleton("durability"), result.func_77978_p().func_150296_c());
		assertEquals(238, result.func_77978_p().func_74762_e("durability"));
		// A registered custom item whose default tag names the crafted result.
		UnknownItem.customItems.put("othermod:ring", JsonToNBT.func_180713_a("{default:{display:{Name:\"Ring\"}}}"));
		try {
			result = evaluateRecipe("minecraft:leather > othermod:ring | 1").func_77572_b(grid(null, stack("minecraft:leather", 0)));
			assertEquals("Ring", result.func_82833_r());
			assertEquals("othermod:ring", UnknownItem.getItemDescriptor(result));
		} finally {
			UnknownItem.customItems.remove("othermod:ring");
		}
	}

	@Test
	public void anOperatorEditsRecipesKeptInTheWorldUntilItClosesAnotherPlayerOnlyViews() throws Exception {
		File folder = Files.createTempDirectory("world").toFile();
		HashSet<String> start = representations();
		// Inserts a string input before the output, giving "1xbackpacks16840:backpack_pouch:* +
		// 1xminecraft:shears:* + 1xminecraft:string:0 > backpacks16840:backpack_resizer:0".
		String edited = RESIZER.replace(" >", " + 1xminecraft:string:0 >");
		Game game = openEditor(folder, "Steve", true);
		try {
			// Indices are found relative to the "Any type" button: the type filter is prev + 2,
			// the step button prev + 1, and prev + 8 is the copy button, whose label shows
			// position and match count.
			int prev = button(game, "Any type") - 2, copy = prev + 8;
			// The shape filter keeps the host's own shaped recipes
			IRecipe own = new ShapedRecipes(1, 1, new ItemStack[] { stack("minecraft:leather", 0) }, stack("minecraft:string", 0));
			list().add(own);
			for(int i = 0; i < 3; i++) game.button(prev + 2);
			list().remove(own);
			assertEquals("Shaped -- / 4", label(game, prev + 2) + " " + label(game, copy));
			// One more press moves the type filter past Shaped.
			game.button(prev + 2);
			// The filter slot: the recipes using or making shears
			pick(game, "minecraft:shears@0", 0);
			point(game, 204, 20);
			assertEquals("-- / 1", label(game, copy));
			// Steps to the first match, so the label turns from "-- / 1" to "1 / 1".
			game.button(prev + 1);
			assertEquals("1 / 1", label(game, copy));
			game.button(prev + 2);
			assertEquals("Furnace -- / 0", label(game, prev + 2) + " " + label(game, copy));
			for(int i = 0; i < 3; i++) game.button(prev + 2);
			game.button(button(game, "Enabled"));
			assertEquals("-- / 0", label(game, copy));
			game.button(button(game, "Disabled"));
			assertEquals("1 / 1", label(game, copy));
			// A third input from the selector, saved
			pick(game, "minecraft:string@0", 0);
			point(game, 45, 29);
			// Save replaces the built-in resizer recipe and records one override in the world's
			// data.
			game.button(button(game, "Save"));
			assertTrue(representations().contains(edited));
			assertFalse(representations().contains(RESIZER));
			assertEquals(1, DynamicRecipes.OverrideData.get(game.serverWorld).overrides.func_74745_c());
			assertTrue(game.nei("backpack_resizer", 0, null, false).get(0).contains(stack("minecraft:string", 0).func_82833_r()));
			// Disable removes the recipe from NEI and Enable restores it.
			game.button(button(game, "Disable"));
			assertTrue(game.nei("backpack_resizer", 0, null, false).isEmpty());
			game.button(button(game, "Enable"));
			assertTrue(representations().contains(edited));
			// A copy with another output, named in the NBT editor
			game.button(copy);
			pick(game, "minecraft:name_tag@0", 0);
			point(game, 81, 47);
			game.button(button(game, "NBT"));
			assertTrue(game.drawScreen().contains("Data tag"));
			game.type("{display:{Name:\"Tag\"}}");
			game.key('\0', Keyboard.KEY_RETURN, false);
			game.button(button(game, "Save"));
			assertTrue(representations().contains(edited));
			assertTrue(game.nei("minecraft:name_tag", 0, null, false).get(0).endsWith("> 1 x Tag"));
			game.save();
		} finally {
			game.stop();
		}
		// After stop, the registry matches the start snapshot: the edits live in the world's data,
		// not in the global state.
		assertEquals(start, representations());
		// Opened again, by a player who is no operator: the changes are there, read only
		game = openEditor(folder, "Alex", false);
		try {
			assertTrue(representations().contains(edited));
			assertFalse(representations().contains(RESIZER));
			int prev = button(game, "Any type") - 2;
			game.button(prev + 1);
			assertTrue(label(game, prev + 8).startsWith("1 / "));
			// Save, Disable and Copy all have their field_146124_l flag off for a non-operator.
			for(int i : new int[] { button(game, "Save"), button(game, "Disable"), prev + 8 }) assertFalse(game.buttons().get(i).field_146124_l);
			// An OverrideRecipe packet sent straight to the server is refused, and the edited
			// recipe stays.
			Game.client(() -> Common.channel.sendToServer(new PacketHandler.OverrideRecipe(edited, null)));
			assertEquals("You don't have permission to edit this recipe", game.player.chat.get(game.player.chat.size() - 1));
			assertTrue(representations().contains(edited));
		} finally {
			game.stop();
		}
		assertEquals(start, representations());
	}

	@Test
	public void aFurnaceRecipeSavedDisabledAndEnabledChangesSmelting() throws Exception {
		Game game = openEditor(Files.createTempDirectory("world").toFile(), "Steve", true);
		int before = SMELTING.size();
		try {
			int type = button(game, "Shaped");
			// Two presses turn the type from Shaped to Furnace.
			game.button(type);
			game.button(type);
			assertEquals("Furnace", label(game, type));
			pick(game, "minecraft:leather@0", 1);
			// 45,47 is the furnace input place and 81,47 the output place.
			point(game, 45, 47);
			pick(game, "minecraft:string@0", 0);
			point(game, 81, 47);
			game.button(button(game, "Save"));
			assertTrue(SMELTING.values().stream().anyMatch(s -> s.func_77973_b() == item("minecraft:string")));
			game.button(button(game, "Disable"));
			// Disable removes exactly the one added smelting entry, and Enable adds it back.
			assertEquals(before, SMELTING.size());
			game.button(button(game, "Enable"));
			assertEquals(before + 1, SMELTING.size());
		} finally {
			game.stop();
		}
		// Stopping the game removes the editor's furnace recipe.
		assertEquals(before, SMELTING.size());
		// Outside the editor: a line enables one, reset puts back what was there first
		processRecipe("smelt minecraft:wool:* > minecraft:string", false);
		assertEquals(before + 1, SMELTING.size());
		// resetRecipes drops the smelting entry added by the line above.
		DynamicRecipes.FurnaceRecipe.resetRecipes();
		assertEquals(before, SMELTING.size());
	}

	@Test
	public void neiListsRecipesAndUsesTellsUnknownItemsApartAndHidesBlocks() throws Exception {
		Game game = game();
		List<String> lines = game.nei("backpack", 3, null, false);
		// Meta 3 gives exactly one shaped recipe, ending in a Brown Backpack.
		assertTrue(lines.size() == 1 && lines.get(0).startsWith("Shaped Crafting: ") && lines.get(0).endsWith(" > 1 x Brown Backpack"), lines.toString());
		// Looking a use up changes no recipe: any wool is still listed and crafts
		assertEquals(lines, game.nei("minecraft:wool", 5, null, true));
		assertEquals(lines, game.nei("minecraft:wool", 14, null, true));
		ItemStack l = stack("minecraft:leather", 0);
		// Eight leather around wool 14 still crafts a backpack after the usage lookups.
		assertEquals(item("backpack"), CraftingManager.func_192413_b(grid(l, l, l, l, stack("minecraft:wool", 14), l, l, l, l), game.serverWorld).func_77571_b().func_77973_b());
		// The backpack block's item is hidden from NEI's list.
		assertTrue(API.hiddenItems.stream().anyMatch(s -> s.func_77973_b() == Item.func_150898_a(Common.backpackBlock)));
		IRecipe recipe = evaluateRecipe("othermod:gem + minecraft:leather > othermod:ring | 12");
		list().add(recipe);
		// Copies of NEI's handler lists, put back in the finally block.
		ArrayList<ICraftingHandler> crafting = new ArrayList<ICraftingHandler>(GuiCraftingRecipe.craftinghandlers);
		ArrayList<IUsageHandler> usage = new ArrayList<IUsageHandler>(GuiUsageRecipe.usagehandlers);
		try {
			lines = game.nei("unknown_item", 0, "{descriptor:\"othermod:ring\"}", false);
			assertTrue(lines.size() == 1 && lines.get(0).startsWith("Shaped Crafting: Unknown item (othermod:gem), ") && lines.get(0).endsWith(" > 1 x Unknown item (othermod:ring)"), lines.toString());
			// The unknown item is told apart by its descriptor; another descriptor has no recipes.
			assertTrue(game.nei("unknown_item", 0, "{descriptor:\"othermod:other\"}", false).isEmpty());
			// A client start without overrideNEI: NEI's handlers and the overrides, told apart by "!"
			Common.overrideNEI = false;
			UnknownItem.customItems.put("othermod:ring", new net.minecraft.nbt.NBTTagCompound());
			GuiCraftingRecipe.craftinghandlers.clear();
			GuiCraftingRecipe.craftinghandlers.addAll(Arrays.asList(new ShapedRecipeHandler(), new ShapelessRecipeHandler(), new FurnaceRecipeHandler()));
			GuiUsageRecipe.usagehandlers.clear();
			new NEIBackpacksConfig().loadConfig();
			ArrayList<String> names = new ArrayList<String>();
			for(ICraftingHandler h : GuiCraftingRecipe.craftinghandlers) names.add(h.getRecipeName());
			// Each of NEI's handlers is followed by an override handler whose name ends in "!".
			assertEquals(Arrays.asList("Shaped Crafting", "Shaped Crafting!", "Shapeless Crafting", "Shapeless Crafting!", "Smelting", "Smelting!"), names);
			// With both kinds registered, the unknown ring is listed once by each.
			assertEquals(2, game.nei("unknown_item", 0, "{descriptor:\"othermod:ring\"}", false).size());
			assertTrue(ItemList.itemMap.get(Common.unknownItem).stream().anyMatch(s -> UnknownItem.getItemDescriptor(s).equals("othermod:ring")));
		} finally {
			list().remove(recipe);
			Common.overrideNEI = true;
			UnknownItem.customItems.remove("othermod:ring");
			ItemList.itemMap.remove(Common.unknownItem);
			GuiCraftingRecipe.craftinghandlers.clear();
			GuiCraftingRecipe.craftinghandlers.addAll(crafting);
			GuiUsageRecipe.usagehandlers.clear();
			GuiUsageRecipe.usagehandlers.addAll(usage);
		}
	}

	@Test
	public void theParserChecksItsPartsAndWritesOneRepresentation() throws Exception {
		game();
		for(String[] bad : new String[][] { { "minecraft:leather + minecraft:string", "separator" }, { "| 11111", "pattern size" }, { "| 1x", "invalid pattern" },
				{ "| 2", "references input #2" }, { "{a:}", "data tag" }, { "[1]}", "data tag" } })
			assertTrue(assertThrows(DynamicRecipeException.class, () -> evaluateRecipe(bad[0].startsWith("minecraft") ? bad[0] : "minecraft:leather > minecraft:string " + bad[0])).getMessage().contains(bad[1]), bad[0]);
		assertTrue(assertThrows(DynamicRecipeException.class, () -> evaluateRecipe("10xminecraft:leather > minecraft:string")).getMessage().contains("too many"));
		// Shapeless: counted and sorted; shaped: numbered by first appearance, padded to a square, counts ignored
		assertEquals("1xminecraft:leather:* + 2xminecraft:string:3 > 2xminecraft:wool:1", evaluateRecipe("minecraft:string:3 + minecraft:leather + minecraft:string:3 > 2xminecraft:wool:1").getRepresentation());
		// The pattern's first digit 2 means the string appears first, so it is renumbered 1 and
		// the leather 2. "210120" becomes "120210", padded to "120210000", and the count 3 is
		// dropped.
		assertEquals("minecraft:string:* + minecraft:leather:0 > minecraft:wool:0 | 120210000", evaluateRecipe("minecraft:leather:0 + 3xminecraft:string > minecraft:wool | 210120").getRepresentation());
		assertEquals("minecraft:string:* > minecraft:wool:0 | 1100", evaluateRecipe("minecraft:string > minecraft:wool | 11").getRepresentation());
		// A ":*" damage becomes OreDictionary's WILDCARD_VALUE in the first input stack.
		assertEquals(OreDictionary.WILDCARD_VALUE, ((DynamicRecipes.ShapedRecipe)evaluateRecipe("minecraft:dye:* > minecraft:wool | 1")).field_77574_d[0].func_77960_j());
	}

	@Test
	public void overridesAreUndoneToTheRecipesBeforeThem() throws Exception {
		game();
		HashSet<String> start = representations();
		String pouch = "minecraft:leather:* + minecraft:string:* > backpacks16840:backpack_pouch:0 | 121101111", added = "minecraft:leather:* > minecraft:string:0 | 1000";
		// While this flag is set, processed lines are recorded in overriddenRecipes. The finally
		// block clears it so later lines are not recorded.
		DynamicRecipes.settingOverriddenValues = true;
		try {
			processRecipe("!" + pouch, true);
			processRecipe(added, true);
		} finally {
			DynamicRecipes.settingOverriddenValues = false;
		}
		assertFalse(representations().contains(pouch));
		assertTrue(representations().contains(added));
		assertEquals(new HashSet<String>(Arrays.asList("!" + pouch, added)), DynamicRecipes.overriddenRecipes);
		// unoverrideRecipes puts the pouch back, drops the added recipe, and empties both the
		// disabled set and the override record.
		DynamicRecipes.unoverrideRecipes();
		assertEquals(start, representations());
		assertTrue(DynamicRecipes.recipes.containsKey(pouch));
		assertFalse(DynamicRecipes.recipes.containsKey(added) || DynamicRecipes.disabledRecipes.containsKey(pouch) || !DynamicRecipes.overriddenRecipes.isEmpty());
	}
}
