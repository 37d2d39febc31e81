/*
 * Tests how backpacks collect picked-up items, keep a stock amount in the inventory, replace
 * broken tools, load chests and pick blocks, and how the settings editor stores what it edits.
 * Each test starts a Game harness on a fresh temporary world. It identifies backpacks by using
 * them, writes settings as NBT straight into their server-side item data, then drives pickups,
 * clicks and keys and checks item counts and stored tags. The helpers count items over any
 * inventory, so the same check works for the player, a chest or a backpack's contents.
 * Common.disableAutoLoader is static and shared, so the test that sets it resets it in a finally
 * block.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import brad16840.backpacks.BackpackChecker;
import brad16840.backpacks.InventoryScanner;
import brad16840.backpacks.gui.BackpackSettings;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;
import brad16840.common.gui.BlockSelector;
import brad16840.common.gui.ChestContainer;
import brad16840.common.permissions.PermissionGroup;
import brad16840.common.permissions.PermissionPlayer;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.math.BlockPos;

import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

public class CollectTest {
	/**
	 * Every test that places a chest uses this position, and ChestContainer.getInventory is called
	 * with the same coordinates 1, 0, 0.
	 */
	static final BlockPos chest = new BlockPos(1, 0, 0);

	static Game game(String name) throws Exception {
		// A new temporary directory per game keeps saved worlds and config apart between tests.
		File folder = Files.createTempDirectory("world").toFile();
		return new Game(folder, name, new File(folder, "config"));
	}

	/** A backpack used once (identified), in the first free slot; its id */
	static String backpack(Game game, int meta) throws Exception {
		// The free slot is read before the give so that the same index can be selected, used and
		// read back once the backpack sits there.
		int slot = game.player.field_71071_by.func_70447_i();
		game.give("backpack", 1, meta, null);
		game.select(slot);
		game.use();
		game.close();
		// The identifier is read only after the use and close, which is what gives the backpack
		// its id.
		return UniqueItem.getIdentifier(game.player.field_71071_by.func_70301_a(slot));
	}

	/** The settings the editor writes, put straight into the backpack's data on the server */
	static void set(Game game, String id, String json) throws Exception {
		// The JSON is parsed to NBT and merged into the existing data, so later calls add or
		// override keys while earlier ones stay, as the stock test relies on when it adds
		// stockAmount.
		UniqueItemData.get(game.serverWorld).getItemData(id, false).func_179237_a(JsonToNBT.func_180713_a(json));
	}

	static net.minecraft.nbt.NBTTagCompound data(Game game, String id) {
		return UniqueItemData.get(game.serverWorld).getItemData(id, false);
	}

	static UniqueItemInventory contents(Game game, String id) {
		return UniqueItemInventory.getInventory(null, game.serverWorld, id);
	}

	/**
	 * A negative meta matches any metadata. For example, stone stacks of 60 and 10 at meta 0 give
	 * 70 for meta 0 or -1.
	 */
	static int count(IInventory inv, String item, int meta) {
		int n = 0;
		for(int i = 0; i < inv.func_70302_i_(); i++) {
			ItemStack stack = inv.func_70301_a(i);
			if(!stack.func_190926_b() && stack.func_77973_b() == Game.item(item) && (meta < 0 || stack.func_77960_j() == meta)) n += stack.func_190916_E();
		}
		return n;
	}

	static int held(Game game, String item) {
		// Counts every slot the player inventory reports, at any metadata.
		return count(game.player.field_71071_by, item, -1);
	}

	/** The backpack (held) used on the chest, then the load key in the chest's screen */
	static void openEditor(Game game, boolean shift) throws Exception {
		// The backpack must be the held item, because using it on the chest is what opens the
		// chest screen the load key acts in; shift changes which screen comes first.
		game.useOn(chest);
		// The key is sent with no character and the binding's key code.
		game.key('\0', Common.loadKeyBinding.keyBinding.func_151463_i(), shift);
	}

	static int button(Game game, String start) throws Exception {
		// Matching on the label's start also finds buttons whose label carries a value, such as
		// "Fill existing stacks: Yes". A missing button throws, so the test fails there rather
		// than clicking a wrong index.
		for(int i = 0; i < game.buttons().size(); i++) if(game.buttons().get(i).field_146126_j.startsWith(start)) return i;
		throw new AssertionError("no button " + start);
	}

	static ContainerStack screen(Game game) {
		// The client's open container is a ContainerStack, whose parts getContainer reads by
		// position.
		return (ContainerStack)game.clientPlayer.field_71070_bA;
	}

	@Test
	public void pickupGoesIntoTheBackpacksThatListIt() throws Exception {
		Game game = game("Collector");
		String id = backpack(game, 0);
		set(game, id, "{collect:{\"minecraft+stone\":1b}}");
		game.pickup("minecraft:stone", 10, 0);
		game.pickup("minecraft:obsidian", 3, 0);
		assertEquals(10, count(contents(game, id), "minecraft:stone", 0));
		assertEquals(0, held(game, "minecraft:stone"));
		assertEquals(3, held(game, "minecraft:obsidian"));
		// With the auto loader off, picked-up stone stays in the inventory even though the
		// backpack lists it. The finally resets the static flag so later tests still collect.
		Common.disableAutoLoader = true;
		try {
			game.pickup("minecraft:stone", 5, 0);
		} finally {
			Common.disableAutoLoader = false;
		}
		assertEquals(5, held(game, "minecraft:stone"));
	}

	@Test
	public void pickupKeepsTheStockAmountAndLoadingTopsTheInventoryUp() throws Exception {
		Game game = game("Stocker");
		String id = backpack(game, 0);
		// Exact restock: limit 64, 40 held, 30 picked up: 6 go to the backpack, 24 stay
		set(game, id, "{collect:{\"minecraft+stone\":1b},stock:1b,replenish:{exclude:0b,\"minecraft+stone@0\":1b}}");
		game.give("minecraft:stone", 40, 0, null);
		game.pickup("minecraft:stone", 30, 0);
		// 40 held plus 24 of the 30 picked up make the limit of 64.
		assertEquals(64, held(game, "minecraft:stone"));
		assertEquals(6, count(contents(game, id), "minecraft:stone", 0));
		// A stock amount of 32 with 20 held in the main inventory and 16 in the backpack: 12 top up, 4 stay
		game.player.field_71071_by.func_70299_a(1, ItemStack.field_190927_a);
		game.player.field_71071_by.func_70299_a(20, new ItemStack(Game.item("minecraft:stone"), 20, 0));
		game.pickup("minecraft:stone", 10, 0);
		set(game, id, "{stockAmount:{\"minecraft+stone\":32}}");
		// Slot 0 is the backpack, which openEditor needs held.
		game.select(0);
		game.place("minecraft:chest", chest);
		openEditor(game, false);
		game.button(button(game, "Load inventory"));
		// 20 held plus 12 loaded make 32, and the backpack keeps 16 - 12 = 4.
		assertEquals(32, held(game, "minecraft:stone"));
		assertEquals(4, count(contents(game, id), "minecraft:stone", 0));
		// With the main inventory full, nothing goes into an empty armour slot
		for(int i = 1; i < 36; i++) game.player.field_71071_by.func_70299_a(i, new ItemStack(Game.item("minecraft:obsidian"), 64, 0));
		openEditor(game, false);
		game.button(button(game, "Load inventory"));
		assertEquals(0, held(game, "minecraft:stone"));
		assertEquals(4, count(contents(game, id), "minecraft:stone", 0));
	}

	@Test
	public void aBrokenToolIsReplacedFromABackpackExactMetadataFirst() throws Exception {
		Game game = game("Breaker");
		String id = backpack(game, 0);
		set(game, id, "{collect:{\"minecraft+shears\":1b}}");
		// Both shears go into the backpack, since shears are listed.
		game.pickup("minecraft:shears", 1, 7);
		game.pickup("minecraft:shears", 1, 3);
		// This pair lands in slot 1, after the backpack in slot 0.
		game.give("minecraft:shears", 1, 3, null);
		game.select(1);
		game.breakHeld();
		// The first break takes the exact metadata 3 from the backpack, although meta 7 was
		// collected earlier.
		assertEquals(3, game.player.func_184614_ca().func_77960_j());
		game.breakHeld();
		assertEquals(7, game.player.func_184614_ca().func_77960_j());
		game.breakHeld();
		// With both spares used, the hand stays empty.
		assertTrue(game.player.func_184614_ca().func_190926_b());
	}

	@Test
	public void loadingMergesPartialStacksAndMovesWhatTheBackpacksTake() throws Exception {
		Game game = game("Loader");
		String id = backpack(game, 0);
		set(game, id, "{collect:{\"minecraft+obsidian\":1b}}");
		game.place("minecraft:chest", chest);
		Game.server(() -> {
			IInventory chestInv = ChestContainer.getInventory(game.player, game.serverWorld, 1, 0, 0);
			// Slots 0 and 5 hold partial stone stacks and slot 7 holds obsidian, which the
			// backpack lists.
			chestInv.func_70299_a(0, new ItemStack(Game.item("minecraft:stone"), 60, 0));
			chestInv.func_70299_a(5, new ItemStack(Game.item("minecraft:stone"), 10, 0));
			chestInv.func_70299_a(7, new ItemStack(Game.item("minecraft:obsidian"), 5, 0));
		});
		openEditor(game, false);
		game.button(button(game, "Load chest"));
		IInventory chestInv = ChestContainer.getInventory(game.player, game.serverWorld, 1, 0, 0);
		// Merging moves 4 from slot 5 into slot 0, giving 64 and 6.
		assertEquals(64, chestInv.func_70301_a(0).func_190916_E());
		assertEquals(6, chestInv.func_70301_a(5).func_190916_E());
		assertEquals(0, count(chestInv, "minecraft:obsidian", 0));
		assertEquals(5, count(contents(game, id), "minecraft:obsidian", 0));
		// The client's screen shows the chest and the backpack again, as they are now
		assertTrue(screen(game).func_75139_a(7).func_75211_c().func_190926_b());
		// The chest's 27 slots come first in the stacked screen, so slot 27 is the backpack's
		// first slot.
		assertEquals(5, screen(game).func_75139_a(27).func_75211_c().func_190916_E());
	}

	@Test
	public void theLoadKeyOpensTheSettingsEditorWhoseChangesTheServerKeeps() throws Exception {
		Game game = game("Editor");
		String id = backpack(game, 0);
		game.place("minecraft:chest", chest);
		openEditor(game, false);
		// Without shift the settings editor is first and the block selector second.
		assertTrue(screen(game).getContainer(0) instanceof BackpackSettings);
		assertTrue(screen(game).getContainer(1) instanceof BlockSelector);
		game.type("stone");
		// Clicks at the same point with mouse buttons 0 and 1 leave both the metadata key and the
		// plain key in collect, as the assertion after the button shows.
		game.point(9, 202 + 94 + 25, 0);
		game.point(9, 202 + 94 + 25, 1);
		game.button(button(game, "Fill existing stacks"));
		assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("minecraft+stone@0", "minecraft+stone")), data(game, id).func_74775_l("collect").func_150296_c());
		assertTrue(data(game, id).func_74767_n("fillExisting"));
		assertTrue(game.drawScreen().contains("Fill existing stacks: Yes"));
		// The restock list keeps its exclude switch; a second click drops a pick
		game.button(button(game, "List"));
		game.type("stone");
		game.point(9, 202 + 94 + 25, 0);
		assertEquals("{exclude:1b,\"minecraft+stone@0\":1b}", data(game, id).func_74775_l("replenish").toString());
		game.point(9, 202 + 94 + 25, 0);
		assertEquals("{exclude:1b}", data(game, id).func_74775_l("replenish").toString());
		// Back closes the editor and its selector; with shift the selector opens in the first stack
		game.button(button(game, "Back"));
		assertTrue(screen(game).getContainer(0) instanceof ChestContainer);
		game.key('\0', Common.loadKeyBinding.keyBinding.func_151463_i(), true);
		assertTrue(screen(game).getContainer(0) instanceof BlockSelector);
		assertTrue(screen(game).getContainer(1) instanceof BackpackSettings);
		assertTrue(game.drawScreen().contains("Selected: 1"));
	}

	@Test
	public void theSettingsEditorSetsThePickedItemsStockAmount() throws Exception {
		File folder = Files.createTempDirectory("world").toFile();
		// The world is built by hand, not with game(), because the same folder is reopened after
		// the save below.
		Game game = new Game(folder, "Amount", new File(folder, "config"));
		String id = backpack(game, 0);
		game.place("minecraft:chest", chest);
		openEditor(game, false);
		game.type("stone");
		game.point(9, 202 + 94 + 25, 0);
		game.button(button(game, "List"));
		game.type("stone");
		game.point(9, 202 + 94 + 25, 0);
		// Switches the restock list to exclude mode.
		game.button(button(game, "Every item but the listed"));
		// The field beside the title: a number is the amount; emptied or not a number, it stays
		game.point(115, 26, 0);
		game.type("x");
		// Typing a letter and erasing it leaves the field empty, and neither state writes a stock
		// amount.
		game.key('\b', Keyboard.KEY_BACK, false);
		assertFalse(data(game, id).func_74764_b("stockAmount"));
		game.type("32");
		// The amount is stored under the picked key, which carries metadata 0.
		assertEquals("{\"minecraft+stone@0\":32}", data(game, id).func_74775_l("stockAmount").toString());
		game.button(button(game, "Restock the inventory"));
		game.button(button(game, "Back"));
		game.close();
		// Restock on with an amount of 32: 32 of the 50 stay held and 18 go to the backpack.
		game.pickup("minecraft:stone", 50, 0);
		assertEquals(32, held(game, "minecraft:stone"));
		assertEquals(18, count(contents(game, id), "minecraft:stone", 0));
		// Saving and starting a new Game on the same folder shows that the editor's changes were
		// kept.
		game.save();
		game = new Game(folder, "Amount", new File(folder, "config"));
		openEditor(game, false);
		game.button(button(game, "List"));
		// Reopened, the field sets nothing until the item is picked again; then it shows its amount,
		// and emptied it takes the amount away; unpicked, it stops
		game.point(115, 26, 0);
		game.type("5");
		// The field is not tied to a pick yet, so typing 5 leaves the stored 32.
		assertEquals("{\"minecraft+stone@0\":32}", data(game, id).func_74775_l("stockAmount").toString());
		game.point(9, 202 + 94 + 25, 0);
		game.point(9, 202 + 94 + 25, 0);
		assertTrue(game.drawScreen().contains("32"));
		game.point(115, 26, 0);
		game.key('\b', Keyboard.KEY_BACK, false);
		game.key('\b', Keyboard.KEY_BACK, false);
		// Two backspaces empty "32", which removes the key and leaves an empty compound.
		assertEquals("{}", data(game, id).func_74775_l("stockAmount").toString());
		game.point(9, 202 + 94 + 25, 0);
		game.point(115, 26, 0);
		game.type("6");
		// With the item unpicked, typing writes nothing.
		assertEquals("{}", data(game, id).func_74775_l("stockAmount").toString());
	}

	@Test
	public void pickBlockTakesTheBlockOutOfABackpackIntoTheHotbar() throws Exception {
		Game game = game("Picker");
		String id = backpack(game, 0);
		set(game, id, "{collect:{\"minecraft+stone\":1b}}");
		game.pickup("minecraft:stone", 10, 0);
		// The placed block is what pick is pointed at; the 10 stone were collected into the
		// backpack.
		game.place("minecraft:stone", new BlockPos(2, 0, 0));
		game.pick(new BlockPos(2, 0, 0));
		// Both server and client must select hotbar slot 1, where the 10 stone were moved from the
		// backpack.
		assertEquals(1, game.player.field_71071_by.field_70461_c);
		assertEquals(1, game.clientPlayer.field_71071_by.field_70461_c);
		assertEquals(10, game.player.func_184614_ca().func_190916_E());
		assertEquals(0, count(contents(game, id), "minecraft:stone", -1));
		// Held already: the host selects it and the backpacks are left alone
		game.pickup("minecraft:stone", 64, 0);
		game.select(0);
		game.pick(new BlockPos(2, 0, 0));
		assertEquals(1, game.player.field_71071_by.field_70461_c);
		// The backpack keeps all 64, because pick only selects the slot that already holds stone.
		assertEquals(64, count(contents(game, id), "minecraft:stone", -1));
	}

	@Test
	public void theWornBackpackIsTheFirstOutsideTheSelectedSlotOrTheEquippedBoundOne() throws Exception {
		Game game = game("Wearer");
		backpack(game, 0);
		// The two backpacks sit in slots 0 and 1, with metadata 0 and 1.
		String red = backpack(game, 1);
		game.select(0);
		// The client asks once (-1 until the answer) and the server sends it each change
		BackpackChecker.players.remove("Wearer");
		Game.client(() -> assertEquals(-1, BackpackChecker.getBackpackType(game.clientPlayer)));
		assertTrue(BackpackChecker.subscribedPlayers.get("Wearer").containsKey(game.player));
		game.select(1);
		// Slot 0's backpack is now outside the selected slot, so it is worn and its type is 0.
		game.sync();
		Game.client(() -> assertEquals(0, BackpackChecker.getBackpackType(game.clientPlayer)));
		game.command("backpack bind");
		// Bind takes the held red backpack out of the inventory; with only slot 0's backpack left
		// and selected, the equipped bound one is worn, type 1.
		game.command("backpack equip");
		game.select(0);
		game.sync();
		assertTrue(data(game, red).func_74767_n("isEquipped"));
		Game.client(() -> assertEquals(1, BackpackChecker.getBackpackType(game.clientPlayer)));
	}

	@Test
	public void collectFiltersFollowTheListsModesPausesOrderAndPermissions() throws Exception {
		Game game = game("Filters");
		String a = backpack(game, 0), b = backpack(game, 1);
		// "desc@meta" matches that metadata alone; exclude mode takes all but the listed
		set(game, a, "{collect:{\"minecraft+wool@3\":1b}}");
		set(game, b, "{collect:{exclude:1b,\"minecraft+stone\":1b}}");
		// Wool at meta 3 matches a's entry; wool at meta 4 falls through to b, which takes
		// everything but stone.
		game.pickup("minecraft:wool", 2, 3);
		game.pickup("minecraft:wool", 2, 4);
		game.pickup("minecraft:stone", 2, 0);
		assertEquals(2, count(contents(game, a), "minecraft:wool", 3));
		assertEquals(2, count(contents(game, b), "minecraft:wool", 4));
		assertEquals(2, held(game, "minecraft:stone"));
		// A paused backpack is skipped when collecting but loaded into; "autoload-paused" skips it for both
		set(game, b, "{collect:{\"collect-paused\":1b}}");
		game.pickup("minecraft:obsidian", 1, 0);
		assertEquals(1, held(game, "minecraft:obsidian"));
		// b is only collect-paused, so loading still fills it.
		loadMainInventory(game, "minecraft:obsidian");
		assertEquals(1, count(contents(game, b), "minecraft:obsidian", 0));
		set(game, b, "{collect:{\"autoload-paused\":1b}}");
		game.pickup("minecraft:obsidian", 1, 0);
		loadMainInventory(game, "minecraft:obsidian");
		// This obsidian is the second one; neither collecting nor loading reached b, so it stays
		// held.
		assertEquals(1, held(game, "minecraft:obsidian"));
		// A backpack inside another is filled first
		set(game, a, "{collect:{\"minecraft+leather\":1b}}");
		set(game, b, "{collect:{\"autoload-paused\":0b,\"collect-paused\":0b}}");
		// b, held in slot 1, is moved into a's last slot and saved, then removed from the player.
		Game.server(() -> {
			UniqueItemInventory inv = contents(game, a);
			inv.func_70299_a(26, game.player.field_71071_by.func_70301_a(1));
			inv.saveInventory();
			game.player.field_71071_by.func_70299_a(1, ItemStack.field_190927_a);
		});
		game.pickup("minecraft:leather", 4, 0);
		assertEquals(4, count(contents(game, b), "minecraft:leather", 0));
		// a lists leather too, but the nested backpack b receives it first.
		assertEquals(0, count(contents(game, a), "minecraft:leather", 0));
		// A backpack the player may only view (level 1) is skipped
		PermissionGroup group = PermissionGroup.getItemPermission(game.serverWorld, a);
		group.owner = new PermissionPlayer("Someone");
		group.visibility = 1;
		group.markDirty(game.serverWorld);
		game.pickup("minecraft:string", 2, 0);
		// Neither a nor the backpack nested in it takes the string once a is only viewable.
		assertEquals(2, held(game, "minecraft:string"));
	}

	/** The item moved to the main inventory (loading skips the hotbar), then loaded into the backpacks */
	static void loadMainInventory(Game game, String item) throws Exception {
		Game.server(() -> {
			// Moving the stack to slot 9, the first slot after the hotbar, is needed because
			// loading skips the hotbar. Whatever was in slot 9 is overwritten.
			int slot = game.player.field_71071_by.func_184429_b(new ItemStack(Game.item(item)));
			ItemStack stack = game.player.field_71071_by.func_70301_a(slot);
			game.player.field_71071_by.func_70299_a(slot, ItemStack.field_190927_a);
			game.player.field_71071_by.func_70299_a(9, stack);
			InventoryScanner.loadFromInventory(game.player, game.player.field_71071_by);
		});
		// Synced after the server step so client-side state matches before the caller asserts.
		game.sync();
	}

	@Test
	public void storePartialItemStackFillsOneMatchingStackOrAnAllowedEmptySlot() throws Exception {
		Game game = game("Arithmetic");
		String id = backpack(game, 0);
		Game.server(() -> {
			UniqueItemInventory inv = contents(game, id);
			inv.func_70299_a(0, new ItemStack(Game.item("minecraft:stone"), 60, 0));
			ItemStack offered = new ItemStack(Game.item("minecraft:stone"), 10, 0);
			// Limit 64, a stack of 60, 10 offered: 4 stored, 6 returned, the offered count kept
			assertEquals(6, InventoryScanner.storePartialItemStack(inv, offered, false, false));
			assertEquals(64, inv.func_70301_a(0).func_190916_E());
			// The return value is the leftover; the offered stack's own count does not change.
			assertEquals(10, offered.func_190916_E());
			// An empty slot only where allowed, or where the item exists and collectExistingItems is set
			assertEquals(10, InventoryScanner.storePartialItemStack(inv, offered, false, false));
			// With the last argument true, stone already in the backpack lets the 10 go into an
			// empty slot.
			assertEquals(0, InventoryScanner.storePartialItemStack(inv, offered, false, true));
			// Obsidian is not in the backpack, so none is stored even with the last argument true.
			assertEquals(10, InventoryScanner.storePartialItemStack(inv, new ItemStack(Game.item("minecraft:obsidian"), 10, 0), false, true));
		});
	}
}
