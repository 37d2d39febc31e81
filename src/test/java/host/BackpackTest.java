/*
 * Runs end-to-end JUnit tests of the backpack item, each driving a Game in a temporary world. A
 * test gives items, clicks screen slots and presses buttons and keys, then checks the client
 * screen, the server inventory and the backpack's stored data. The helpers read one side each:
 * shown and slots read the client's open screen, inv and id read the server player's inventory,
 * tip reads a client tooltip, and data and setData read and write the server's UniqueItemData
 * record. Screen slot numbers list the backpack's slots first and then the player's inventory.
 * With a 27-slot backpack, 54 is inventory slot 0 and 55 is slot 1.
 */
package host;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import brad16840.backpacks.blocks.BackpackBlockTileEntity;
import brad16840.backpacks.gui.StandaloneBackpackGui;
import brad16840.backpacks.items.Backpack;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.gui.EmptyRestorerView;
import brad16840.common.permissions.PermissionGroup;
import brad16840.common.permissions.PermissionPlayer;

import net.minecraft.block.BlockHorizontal;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;

import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

public class BackpackTest {
	/**
	 * Passing a folder that was already saved restarts the same world. The first test and the
	 * permissions test reload their worlds this way.
	 */
	static Game start(File folder, String name) throws Exception {
		return new Game(folder, name, new File(folder, "config"));
	}

	/** Steve gets a new backpack and the items ("name*count@meta") in the folder (null: a new one) and opens it */
	static Game open(File folder, String... items) throws Exception {
		Game game = start(folder == null ? Files.createTempDirectory("world").toFile() : folder, "Steve");
		game.give("backpack", 1, 0, null);
		for(String item : items) {
			// Appending "*1@0" supplies a count of 1 and meta 0 for any parts left out.
			// "backpack_pouch" splits to [backpack_pouch, 1, 0], and "backpack*1@4" splits to
			// [backpack, 1, 4, 1, 0], where the trailing defaults are ignored.
			String[] p = (item + "*1@0").split("[*@]");
			game.give(p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]), null);
		}
		// This opens the backpack from the first give, which the tests then find in inventory slot
		// 0.
		game.use();
		return game;
	}

	static String screen(Game game) throws Exception {
		return String.join(" | ", game.drawScreen());
	}

	/** The stack in a slot of the open screen on the client */
	static ItemStack shown(Game game, int slot) {
		// Reads the client's copy of the slot, so the result shows what reached the client after a
		// click.
		return ((GuiContainer)game.mc.field_71462_r).field_147002_h.func_75139_a(slot).func_75211_c();
	}

	static int slots(Game game) {
		return ((GuiContainer)game.mc.field_71462_r).field_147002_h.field_75151_b.size();
	}

	/** The server's stack in a slot of the inventory (-1: the cursor) */
	static ItemStack inv(Game game, int slot) {
		// A negative slot reads the stack on the server player's cursor. The tests use this to
		// check that a click picked nothing up.
		return slot < 0 ? game.player.field_71071_by.func_70445_o() : game.player.field_71071_by.func_70301_a(slot);
	}

	static String id(Game game, int slot) {
		return UniqueItem.getIdentifier(inv(game, slot));
	}

	/** The client's name and tooltip of a stack of the inventory */
	static List<String> tip(Game game, int slot) throws Exception {
		return game.tooltip(game.clientPlayer.field_71071_by.func_70301_a(slot));
	}

	static NBTTagCompound data(Game game, int inventorySlot) {
		// Looks up the server's record by the identifier of the stack in the given slot.
		return UniqueItemData.get(game.serverWorld).getItemData(id(game, inventorySlot), false);
	}

	static void setData(Game game, String key, String value) throws Exception {
		String id = id(game, 0);
		Game.server(() -> {
			// The value is parsed inside {v:...} and then the "v" tag is taken out, so any NBT
			// type can be set. For example, "{v:1b}" stores a byte 1. The write runs through
			// Game.server, and the id is marked dirty afterwards.
			UniqueItemData.get(game.serverWorld).getItemData(id, false).func_74782_a(key, JsonToNBT.func_180713_a(value).func_74781_a("v"));
			UniqueItemData.get(game.serverWorld).markItemDirty(id);
		});
	}

	static String last(Game game) {
		// Returns the newest chat line sent to the server player. It throws if no line was sent.
		return game.player.chat.get(game.player.chat.size() - 1);
	}

	@Test
	public void aNewBackpackOpensShowsOpenAndKeepsItsItems() throws Exception {
		File folder = Files.createTempDirectory("world").toFile();
		Game game = open(folder, "minecraft:stone*5");
		assertTrue(screen(game).startsWith("Close | Black Backpack | Inventory"));
		// 27 backpack slots plus the 36 slots of the player's inventory.
		assertEquals(27 + 36, slots(game));
		assertEquals("Black Backpack (open)", tip(game, 0).get(0));
		assertEquals(3, data(game, 0).func_74775_l("inventory").func_74762_e("height"));
		// The first open stores three rows and sets the replenish exclusion.
		assertTrue(data(game, 0).func_74775_l("replenish").func_74767_n("exclude"));
		// Shift-clicking screen slot 55, which is inventory slot 1, moves the five stone into the
		// backpack.
		game.click(55, 0, true);
		game.close();
		// Once the backpack is closed, the held stack's damage is 0 again and the "(open)" suffix
		// is gone.
		assertEquals(0, inv(game, 0).func_77960_j());
		assertEquals("Black Backpack", tip(game, 0).get(0));
		game.use();
		assertEquals(5, shown(game, 0).func_190916_E());
		game.close();
		// Saving and then starting again from the same folder checks that the contents survive a
		// reload.
		game.save();
		Game again = start(folder, "Steve");
		again.use();
		assertEquals(5, shown(again, 0).func_190916_E());
	}

	@Test
	public void aBackpackOpensInsideAnotherButNotInsideItself() throws Exception {
		Game game = open(null, "backpack*1@4");
		// Moves the blue backpack (meta 4) from inventory slot 1 into backpack slot 0.
		game.click(55, 0, true);
		// Not identified yet: the client asks for its id, both sides open the same one
		game.click(0, 1, false);
		assertTrue(screen(game).startsWith("Back: 2 | Blue Backpack"));
		String inner = ((ContainerStack)game.player.field_71070_bA).getContainer(0).getId();
		assertEquals(inner, ((ContainerStack)game.clientPlayer.field_71070_bA).getContainer(0).getId());
		// Button 0 is "Back: 2", which returns to the outer backpack.
		game.button(0);
		// Shift opens it in the next stack: it shows open while it is, and is stored closed
		game.click(0, 1, true);
		assertTrue(screen(game).startsWith("Close | Close | Black Backpack | Blue Backpack"));
		// Here the open state shows as damage 20, while the stored copy keeps damage 4.
		assertEquals(20, shown(game, 0).func_77960_j());
		assertEquals(4, data(game, 0).func_74775_l("inventory").func_74775_l("x0y0").func_74765_d("Damage"));
		// An open backpack can't be taken, so it can't go into itself or into one it holds
		game.click(0, 0, false);
		// Slot 81 is 27 + 27 + 27: the outer backpack's inventory slot, counted after both
		// backpacks' slots. Neither click leaves anything on the cursor.
		game.click(27 + 27 + 27, 0, false);
		assertTrue(inv(game, -1).func_190926_b());
		// Nor the outer one, closed while the one inside it is open, which would make a loop
		game.button(0);
		// With only the outer backpack shown again, screen slot 54 is inventory slot 0 once more.
		game.click(27 + 27, 0, false);
		assertTrue(inv(game, -1).func_190926_b());
		game.close();
		// After the close, the inner stack stored in the outer backpack carries the id that both
		// sides opened.
		assertEquals(inner, data(game, 0).func_74775_l("inventory").func_74775_l("x0y0").func_74775_l("tag").func_74779_i("stackId"));
	}

	@Test
	public void aFilteredBackpackTakesOnlyListedItemsByHand() throws Exception {
		Game game = open(null, "minecraft:wool", "minecraft:stone");
		// With filtering on, the backpack only takes entries listed under collect. The key writes
		// ":" as "+".
		setData(game, "filtered", "{v:1b}");
		setData(game, "collect", "{v:{\"minecraft+stone\":1b}}");
		game.click(55, 0, false);
		// Wool is not listed, so clicking backpack slot 0 leaves the wool on the cursor.
		game.click(0, 0, false);
		assertEquals("minecraft:wool", inv(game, -1).func_77973_b().getRegistryName().toString());
		// The wool goes back to inventory slot 1, then the stone is picked up from slot 2 and
		// placed in the backpack.
		game.click(55, 0, false);
		game.click(56, 0, false);
		game.click(0, 0, false);
		assertEquals("minecraft:stone", shown(game, 0).func_77973_b().getRegistryName().toString());
	}

	@Test
	public void aPouchUpgradesAndAResizerResizes() throws Exception {
		Game game = open(null, "backpack_pouch", "backpack_resizer");
		game.click(55, 0, true);
		// Right-clicking the pouch in backpack slot 0 uses it up and makes the backpack 9x4,
		// giving 36 + 36 slots.
		game.click(0, 1, false);
		assertEquals(36 + 36, slots(game));
		assertTrue(shown(game, 0).func_190926_b());
		// The resizer in cell (3, 1) of the 9x4 backpack (slots go down the columns) makes it 5x3
		game.click(36 + 27 + 2, 0, false);
		// 3 * 4 + 1 = 13, because each column holds four slots.
		game.click(3 * 4 + 1, 0, false);
		game.click(3 * 4 + 1, 1, false);
		assertEquals(15 + 36, slots(game));
		assertEquals(5, data(game, 0).func_74762_e("width"));
		assertEquals(3, data(game, 0).func_74775_l("inventory").func_74762_e("height"));
	}

	@Test
	public void sizesFollowForceDefaultsAndTheUpgradeList() throws Exception {
		Game game = open(null, "minecraft:string*2");
		game.click(55, 0, true);
		game.close();
		// These settings are static and shared by later tests, so the finally block puts them
		// back.
		boolean force = Backpack.forceDefaults, better = Backpack.allowBetterUpgrades;
		String[] upgrades = Backpack.upgrades;
		try {
			// 2x2 is no configured pair: forceDefaults opens it at the first pair
			Game.server(() -> Backpack.setBackpackSize(game.player, id(game, 0), 2, 2));
			Backpack.forceDefaults = true;
			game.use();
			// 27 + 36 slots: the backpack was opened at the first pair, not at 2x2.
			assertEquals(27 + 36, slots(game));
			// String, listed as the second pair's upgrade, takes the first one further as a better upgrade only
			Backpack.upgrades = new String[] { "backpacks16840:backpack_pouch", "minecraft:string" };
			Backpack.allowBetterUpgrades = false;
			game.click(0, 1, false);
			assertEquals(27 + 36, slots(game));
			// Not taken as an upgrade, the right click took half the stack: it goes back
			game.click(0, 0, false);
			Backpack.allowBetterUpgrades = true;
			game.click(0, 1, false);
			assertEquals(36 + 36, slots(game));
			// The upgrade used one of the two strings, and the other stays in slot 0.
			assertEquals(1, shown(game, 0).func_190916_E());
		} finally {
			Backpack.forceDefaults = force;
			Backpack.allowBetterUpgrades = better;
			Backpack.upgrades = upgrades;
		}
	}

	@Test
	public void aDyeRecolours() throws Exception {
		Game game = open(null, "minecraft:dye*2@1");
		game.click(55, 0, true);
		// Right-clicking the two red dyes (meta 1) in slot 0 uses one dye and sets the colour to
		// 1.
		game.click(0, 1, false);
		assertTrue(screen(game).startsWith("Close | Red Backpack"));
		assertEquals(1, shown(game, 0).func_190916_E());
		assertEquals("Red Backpack (open)", tip(game, 0).get(0));
		assertEquals(1, data(game, 0).func_74762_e("color"));
		// An open colour is stored as its closed one
		Game.server(() -> Backpack.setBackpackColor(game.player, id(game, 0), 20));
		assertEquals(4, data(game, 0).func_74762_e("color"));
	}

	@Test
	public void aNameTagRenames() throws Exception {
		Game game = open(null, "minecraft:stone", "minecraft:name_tag*3");
		game.click(55, 0, true);
		// Slot 0 already holds the stone, so the three name tags land in backpack slot 1.
		game.click(56, 0, true);
		game.click(1, 1, false);
		assertTrue(screen(game).contains("Save | Cancel | Rename"));
		game.type("Trail");
		game.button(0);
		assertTrue(screen(game).startsWith("Close | Trail"));
		assertEquals("Trail", tip(game, 0).get(0));
		assertEquals("Trail", data(game, 0).func_74779_i("custom-name"));
		// Saving picks nothing up from under the button
		assertTrue(inv(game, -1).func_190926_b());
		game.click(1, 1, false);
		game.type("X");
		// Button 1, Cancel, leaves the stored name unchanged.
		game.button(1);
		assertEquals("Trail", data(game, 0).func_74779_i("custom-name"));
		game.click(1, 1, false);
		// Backspace followed by "Camp" edits the name already in the field, and Enter saves it the
		// same way Save does, turning "Trail" into "TraiCamp".
		game.key('\0', Keyboard.KEY_BACK, false);
		game.type("Camp");
		game.key('\r', Keyboard.KEY_RETURN, false);
		assertEquals("TraiCamp", data(game, 0).func_74779_i("custom-name"));
		assertTrue(shown(game, 1).func_190926_b());
	}

	@Test
	public void shiftClickMovesWhatTheFilterTakes() throws Exception {
		Game game = open(null, "minecraft:stone*5", "minecraft:leather*3");
		setData(game, "filtered", "{v:1b}");
		setData(game, "collect", "{v:{\"minecraft+stone\":1b}}");
		// Leather is not listed, so the shift-click leaves all three in inventory slot 2.
		game.click(56, 0, true);
		assertEquals(3, inv(game, 2).func_190916_E());
		game.click(55, 0, true);
		assertEquals(5, shown(game, 0).func_190916_E());
		assertTrue(inv(game, 1).func_190926_b());
		// Shifting the stone back out puts all five in inventory slot 8.
		game.click(0, 0, true);
		assertEquals(5, inv(game, 8).func_190916_E());
	}

	@Test
	public void theItemNamesListsAndTooltips() throws Exception {
		Game game = start(Files.createTempDirectory("world").toFile(), "Steve");
		// Given at damage 20 with no id, the item shows as an open blue backpack that is not yet
		// identified.
		game.give("backpack", 1, 20, null);
		assertEquals("[Blue Backpack (open), Not identified yet]", tip(game, 0).toString());
		assertEquals("Backpack", game.tooltip(new ItemStack(Common.backpack, 1, 32)).get(0));
		game.use();
		game.close();
		// Opening and closing the backpack gives it an id. The tooltip shows the first 13
		// characters of that id in upper case.
		assertEquals("ID: " + id(game, 0).substring(0, 13).toUpperCase(), tip(game, 0).get(1));
		setData(game, "collect", "{v:{\"collect-paused\":1b}}");
		assertEquals("Collecting paused", tip(game, 0).get(1));
		boolean hide = Common.hideUniqueItemIds;
		Common.hideUniqueItemIds = true;
		try {
			// The paused line still shows while ids are hidden, which leaves two lines. A new
			// stack has only its name.
			assertEquals(2, tip(game, 0).size());
			assertEquals(1, game.tooltip(new ItemStack(Common.backpack)).size());
		} finally {
			Common.hideUniqueItemIds = hide;
		}
		NonNullList<ItemStack> list = NonNullList.func_191196_a();
		Common.backpack.func_150895_a(CreativeTabs.field_78026_f, list);
		// The creative list holds 16 backpack stacks.
		assertEquals(16, list.size());
	}

	@Test
	public void sneakUsingShowsTheBackpackStandalone() throws Exception {
		Game game = open(null, "minecraft:stone*5");
		game.click(55, 0, true);
		game.close();
		// Listing stone under collect lets the later pickup go into the backpack.
		setData(game, "collect", "{v:{\"minecraft+stone\":1b}}");
		game.sneak(true);
		game.use();
		game.sneak(false);
		assertTrue(game.mc.field_71462_r instanceof StandaloneBackpackGui);
		assertTrue(screen(game).startsWith("Black Backpack | Inventory"));
		assertEquals(5, shown(game, 0).func_190916_E());
		// The server opens no ContainerStack for the standalone view.
		assertFalse(game.player.field_71070_bA instanceof ContainerStack);
		// Its slots aren't clicked; what the backpack collects shows at once
		game.click(0, 0, false);
		assertTrue(inv(game, -1).func_190926_b());
		game.pickup("minecraft:stone", 3, 0);
		assertEquals(8, shown(game, 0).func_190916_E());
		// A null id gives an EmptyRestorerView, and an unknown id gives null.
		assertTrue(Common.backpack.viewItem(game.player, null, -1) instanceof EmptyRestorerView);
		assertNull(Common.backpack.viewItem(game.player, "none", -1));
	}

	@Test
	public void aBackpackIsPlacedOpenedAndBrokenAsABlock() throws Exception {
		Game game = open(null, "minecraft:dye*1@5", "minecraft:dye*1@1");
		// The purple dye (meta 5) in inventory slot 1 goes in and is used. The red dye stays in
		// inventory slot 2 for later.
		game.click(55, 0, true);
		game.click(0, 1, false);
		game.close();
		String id = id(game, 0);
		BlockPos below = new BlockPos(0, 63, 0), at = new BlockPos(0, 64, 0);
		game.place("stone", below);
		game.sneak(true);
		boolean off = Common.disableBackpackBlocks;
		// With blocks disabled, a sneaking use on the block below keeps the backpack in hand.
		Common.disableBackpackBlocks = true;
		try {
			game.useOn(below);
			assertFalse(inv(game, 0).func_190926_b());
		} finally {
			Common.disableBackpackBlocks = off;
		}
		// A yaw of 90 fixes the player's facing, and the placed block must face the opposite way.
		game.player.field_70177_z = 90;
		game.useOn(below);
		game.sneak(false);
		assertTrue(inv(game, 0).func_190926_b());
		assertEquals(Common.backpackBlock, game.serverWorld.func_180495_p(at).func_177230_c());
		assertEquals(game.player.func_174811_aO().func_176734_d(), game.serverWorld.func_180495_p(at).func_177229_b(BlockHorizontal.field_185512_D));
		// The tile entity keeps the colour as backpackType 5.
		assertEquals(5, ((BackpackBlockTileEntity)game.serverWorld.func_175625_s(at)).backpackType);
		game.useOn(at);
		assertTrue(screen(game).startsWith("Close | Purple Backpack"));
		// Dyed where it stands, the block and the stack it drops take the colour
		game.click(56, 0, true);
		game.click(0, 1, false);
		game.close();
		// This reads the client world, so the new type must have reached the client.
		assertEquals(1, ((BackpackBlockTileEntity)game.clientWorld.func_175625_s(at)).backpackType);
		game.breakBlock(at);
		List<Entity> dropped = game.serverWorld.field_72996_f;
		// The newest entity in the server's list is taken as the dropped stack.
		ItemStack stack = ((EntityItem)dropped.get(dropped.size() - 1)).func_92059_d();
		assertEquals(id, UniqueItem.getIdentifier(stack));
		assertEquals(1, stack.func_77960_j());
	}

	@Test
	public void theResizerAndPouchExplainThemselvesAndADroppedResizerVanishes() throws Exception {
		Game game = open(null, "backpack_resizer", "backpack_pouch");
		// Closing leaves the resizer in inventory slot 1 and the pouch in slot 2, ready for the
		// tooltip checks.
		game.close();
		assertEquals("Right-click from within a backpack to resize it", tip(game, 1).get(1));
		assertEquals("Upgrades a backpack to the next size", tip(game, 2).get(1));
		game.select(1);
		game.use();
		// Used outside a backpack, each of these items only sends this hint to chat.
		assertTrue(last(game).startsWith("Put the resizer in a backpack, then right-click the slot"));
		game.select(2);
		game.use();
		assertTrue(last(game).startsWith("Put the pouch in a backpack and right-click it"));
		game.select(0);
		game.use();
		// Picks the resizer up from inventory slot 1, then clicks outside the screen to let go of
		// it.
		game.click(55, 0, false);
		game.point(-20, -20, 0);
		assertTrue(inv(game, 1).func_190926_b());
		// No resizer item entity may exist anywhere in the server world.
		for(Entity e : game.serverWorld.field_72996_f)
			assertFalse(e instanceof EntityItem && ((EntityItem)e).func_92059_d().func_77973_b() == Common.backpackResizer);
	}

	@Test
	public void levelOneMayNotResizeOrUpgradeAndLevelZeroMayNotOpen() throws Exception {
		File folder = Files.createTempDirectory("world").toFile();
		Game game = open(folder, "backpack_pouch", "backpack_resizer");
		game.click(55, 0, true);
		game.click(56, 0, true);
		game.close();
		String id = id(game, 0);
		// The group is built for the backpack's id and saved with the world, so the second session
		// reads it.
		PermissionGroup group = PermissionGroup.getItemPermission(game.serverWorld, id);
		group.owner = new PermissionPlayer("Steve");
		group.members.put(new PermissionPlayer("Alex"), 1);
		group.markDirty(game.serverWorld);
		game.save();
		Game alex = start(folder, "Alex");
		// The second player gets a backpack carrying the same stackId, so it opens the first
		// player's data.
		alex.give("backpack", 1, 0, "{stackId:\"" + id + "\",Lore:[\"BCMod: " + id + "\"]}");
		alex.use();
		assertEquals("You may look but not change", tip(alex, 0).get(1));
		// Right-clicking the pouch in slot 0 asks for an upgrade, which level 1 refuses. The next
		// click does the same with the resizer in slot 1.
		alex.click(0, 1, false);
		String refused = "You don't have permission to resize this backpack";
		assertEquals(refused, last(alex));
		// Clearing chat makes the next check see a new refusal rather than the line already there.
		alex.player.chat.clear();
		alex.click(1, 1, false);
		assertEquals(refused, last(alex));
		assertEquals(27 + 36, slots(alex));
		assertEquals(1, shown(alex, 0).func_190916_E());
		alex.close();
		// Level 0 (sent to the client as a login sends it) may not open it
		PermissionGroup.getItemPermission(alex.serverWorld, id).members.put(new PermissionPlayer("Alex"), 0);
		// The level changes only on the server. This packet carries it to the client, whose
		// tooltip then shows the level 0 text.
		Game.server(() -> Common.channel.sendToPlayer(alex.player, brad16840.common.permissions.PacketHandler.SetPermissionPlayerData.create(alex.player)));
		assertEquals("You may not open this backpack", tip(alex, 0).get(1));
	}
}
