/*
 * Tests quantum chests and quantum backpacks in a simulated game. A placed chest holds one
 * backpack and hands out quantum backpacks bound to its position. A quantum backpack opens the
 * chest's backpack from any distance, subject to the chest's permission group. Other tests cover
 * the lock while someone has the chest or its backpack open, pickups routed through a quantum
 * backpack, and the BlockPos helper class. chestWithBackpack builds the start state most tests
 * share. alexOpens and leaves add and remove a second server-side player around an open container,
 * and crafted collects each crafted stack from the event bus.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import brad16840.backpacks.InventoryScanner;
import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.BlockPos;
import brad16840.common.Common;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.permissions.PermissionGroup;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

import org.junit.jupiter.api.Test;

public class QuantumTest {
	/**
	 * Every test places the chest here. CHEST_ID names the chest's permission group and must match
	 * this position.
	 */
	static final net.minecraft.util.math.BlockPos CHEST = new net.minecraft.util.math.BlockPos(2, 64, 2);
	static final String CHEST_ID = "quantumchest_0_2_64_2";
	/**
	 * Static and filled by every registered CraftListener, so it keeps crafts from earlier tests;
	 * only its last entry is read.
	 */
	static final List<ItemStack> crafted = new ArrayList<ItemStack>();

	public static class CraftListener {
		@SubscribeEvent
		public void onCrafted(PlayerEvent.ItemCraftedEvent event) { crafted.add(event.crafting); }
	}

	static Game start(File folder, String name) throws Exception {
		// Puts the config folder inside the world folder, so each test gets its own config.
		return new Game(folder, name, new File(folder, "config"));
	}

	static ItemStack slot(Game game, int index) {
		// Reads the stack in a slot of the open screen's container; the cast fails if no
		// GuiContainer is open.
		return ((GuiContainer)game.mc.field_71462_r).field_147002_h.func_75139_a(index).func_75211_c();
	}

	static <T> T last(List<T> list) {
		// Throws on an empty list.
		return list.get(list.size() - 1);
	}

	/** Hotbar 0: a backpack holding a backpack (hotbar 1) and a crafting table, put in a placed quantum chest; hotbar 5: its quantum backpack. Hotbar 3: stone, 4: another backpack. */
	static Game chestWithBackpack(File folder) throws Exception {
		Game game = start(folder, "Steve");
		game.give("backpack", 1, 0, null);
		game.give("backpack", 1, 0, null);
		game.give("minecraft:crafting_table", 1, 0, null);
		game.give("minecraft:stone", 5, 0, null);
		game.give("backpack", 1, 0, null);
		// Uses and closes the hotbar 1 backpack before it is moved into hotbar 0's backpack.
		game.select(1);
		game.use();
		game.close();
		game.select(0);
		game.use();
		// In this screen, slots 55 and 56 hold hotbar 1 and 2. The backpack goes to slot 0 and the
		// crafting table to slot 1.
		game.click(55, 0, false);
		game.click(0, 0, false);
		game.click(56, 0, false);
		game.click(1, 0, false);
		game.close();
		game.place("backpacks16840:quantum_chest", CHEST);
		game.select(5);
		game.useOn(CHEST);
		// In the chest screen, slot 29 is hotbar 0 and slot 34 is hotbar 5. The backpack goes into
		// chest slot 0, and the quantum backpack that appears in slot 1 is carried to hotbar 5.
		game.click(29, 0, false);
		game.click(0, 0, false);
		game.click(1, 0, false);
		game.click(34, 0, false);
		game.close();
		return game;
	}

	static String backpackId(Game game) {
		// Reads the identifier of the backpack held by the server's tile entity at CHEST.
		return UniqueItem.getIdentifier(((QuantumChestTileEntity)game.serverWorld.func_175625_s(CHEST)).getBackpack());
	}

	@Test
	public void theChestGivesOutQuantumBackpacksBoundToItAndKeepsItsBackpack() throws Exception {
		MinecraftForge.EVENT_BUS.register(new CraftListener());
		File folder = Files.createTempDirectory("world").toFile();
		Game game = start(folder, "Steve");
		// A named backpack with damage value 3, used and closed once before it enters the chest.
		game.give("backpack", 1, 3, "{display:{Name:\"Loot\"}}");
		game.use();
		game.close();
		game.place("backpacks16840:quantum_chest", CHEST);
		game.select(5);
		game.useOn(CHEST);
		// The output slot is empty until a backpack is inserted.
		assertTrue(slot(game, 1).func_190926_b());
		game.click(29, 0, false);
		game.click(0, 0, false);
		String id = UniqueItem.getIdentifier(slot(game, 0));
		ItemStack quantum = slot(game, 1);
		assertEquals(Common.quantumBackpack, quantum.func_77973_b());
		assertEquals("Loot", quantum.func_82833_r());
		assertEquals(0, quantum.func_77960_j());
		assertEquals(CHEST_ID, QuantumBackpack.getInfo(quantum));
		// A right click on the output changes its damage value from 0 to 4 without taking it.
		game.click(1, 1, false);
		assertEquals(4, slot(game, 1).func_77960_j());
		// Taking the stack fires the craft event, whose stack carries CHEST_ID. The chest then
		// offers another quantum backpack in slot 1.
		game.click(1, 0, false);
		assertEquals(4, game.player.field_71071_by.func_70445_o().func_77960_j());
		assertEquals(CHEST_ID, QuantumBackpack.getInfo(last(crafted)));
		assertEquals(Common.quantumBackpack, slot(game, 1).func_77973_b());
		game.click(34, 0, false);
		game.close();
		game.save();

		// A restart on the same folder checks that the chest kept its backpack and the player kept
		// the quantum backpack.
		game = start(folder, "Steve");
		game.select(6);
		game.useOn(CHEST);
		assertEquals(id, UniqueItem.getIdentifier(slot(game, 0)));
		assertEquals(Common.quantumBackpack, game.player.field_71071_by.func_70301_a(5).func_77973_b());
	}

	@Test
	public void aQuantumBackpackOpensTheBackpackInItsChest() throws Exception {
		Game game = chestWithBackpack(Files.createTempDirectory("world").toFile());
		game.use();
		assertTrue(game.drawScreen().contains("Close"));
		assertEquals(Common.backpack, slot(game, 0).func_77973_b());
		assertEquals(Game.item("minecraft:crafting_table"), slot(game, 1).func_77973_b());
		// Stone from hotbar 3 (slot 57) goes into slot 2. The backpack from hotbar 4 (slot 58) is
		// offered to slot 3, which stays empty, so it goes back to slot 58.
		game.click(57, 0, false);
		game.click(2, 0, false);
		game.click(58, 0, false);
		game.click(3, 0, false);
		assertTrue(slot(game, 3).func_190926_b());
		game.click(58, 0, false);
		// A right click on the inner backpack in slot 0 opens it nested, with a "Back: 2" button;
		// a right click on the crafting table opens a crafting screen.
		game.click(0, 1, false);
		assertTrue(game.drawScreen().contains("Back: 2"));
		game.close();
		game.use();
		game.click(1, 1, false);
		assertTrue(game.drawScreen().contains("Crafting"));
		game.close();
		game.use();
		assertEquals(5, slot(game, 2).func_190916_E());
		game.close();

		game.select(6);
		game.useOn(CHEST);
		// Steve already has the chest open, so trying to open the hotbar 5 quantum backpack from
		// it is refused with his own name.
		game.click(34, 1, true);
		assertEquals("This quantum backpack can't be opened because its quantum chest is being modified by Steve", last(game.player.chat));
		game.close();

		// Once the block is gone, using the quantum backpack reports the missing chest and opens
		// no screen.
		game.breakBlock(CHEST);
		game.select(5);
		game.use();
		assertEquals("The quantum chest couldn't be found", last(game.player.chat));
		assertNull(game.mc.field_71462_r);
	}

	@Test
	public void aNeverOpenedBackpackGetsItsIdInTheChestAndOpensFarAway() throws Exception {
		Game game = start(Files.createTempDirectory("world").toFile(), "Steve");
		game.give("backpack", 1, 0, null);
		game.place("backpacks16840:quantum_chest", CHEST);
		game.select(5);
		game.useOn(CHEST);
		game.click(29, 0, false);
		game.click(0, 0, false);
		game.click(1, 0, false);
		game.click(34, 0, false);
		game.close();
		// The backpack was never used before, so the chest gives it an identifier when it is put
		// in.
		assertNotEquals("none", backpackId(game));
		// Far beyond the client's view, the server sends the chest's chunk, each time
		for(int i = 0; i < 2; i++) {
			// 5000 blocks out is beyond the client's loaded chunks. The loop runs twice to show
			// the chunk is sent on each open, not only the first.
			game.moveTo(5000, 64, 5000, 0, 0);
			game.use();
			assertTrue(game.drawScreen().contains("Black Backpack"));
			game.close();
			game.moveTo(2, 64, 3, 0, 0);
		}
		// but not to a player it refuses
		PermissionGroup group = PermissionGroup.getItemPermission(game.serverWorld, CHEST_ID);
		group.owner = PermissionGroup.getPlayerPermission(game.serverWorld, "Alex");
		// Owner Alex with visibility 0 refuses Steve, so no tile entity reaches his client.
		group.visibility = 0;
		group.markDirty(game.serverWorld);
		game.moveTo(5000, 64, 5000, 0, 0);
		game.use();
		assertNull(game.clientWorld.func_175625_s(CHEST));
	}

	@Test
	public void anUnboundQuantumBackpackCarriedAheadOfABoundOneLeavesTheChestsTickQuiet() throws Exception {
		Game game = chestWithBackpack(Files.createTempDirectory("world").toFile());
		// The unbound quantum backpack lands in the empty hotbar 0, ahead of the bound one in
		// hotbar 5.
		game.give("quantum_backpack", 1, 0, null);
		assertEquals(Common.quantumBackpack, game.player.field_71071_by.func_70301_a(0).func_77973_b());
		game.moveTo(500, 64, 500, 0, 0);
		game.use();
		// Runs 20 sync rounds so the chest's tick has time to act while the screen stays open.
		for(int i = 0; i < 20; i++) game.sync();
		assertTrue(game.drawScreen().contains("Black Backpack"));
	}

	@Test
	public void aRefusedPlayerIsToldWhyAndLeavesTheChestFree() throws Exception {
		Game game = chestWithBackpack(Files.createTempDirectory("world").toFile());
		PermissionGroup group = PermissionGroup.getItemPermission(game.serverWorld, CHEST_ID);
		group.owner = PermissionGroup.getPlayerPermission(game.serverWorld, "Alex");
		group.visibility = 0;
		group.markDirty(game.serverWorld);
		game.select(6);
		game.useOn(CHEST);
		assertEquals("You don't have permission to use this quantum chest", last(game.player.chat));
		// Raised without markDirty, but the quantum backpack's later open succeeds, so the refused
		// chest open left no lock behind.
		group.visibility = 2;
		game.select(5);
		game.use();
		assertTrue(game.drawScreen().contains("Close"));
	}

	@Test
	public void whatMovesAfterTheChestBreaksIsKeptOnce() throws Exception {
		Game game = chestWithBackpack(Files.createTempDirectory("world").toFile());
		String id = backpackId(game);
		// The backpack is open through the quantum backpack when its chest is broken.
		game.use();
		game.breakBlock(CHEST);
		// The crafting table shift-clicked out after the break ends up only with the player, not
		// also in the stored backpack.
		game.click(1, 0, true);
		game.close();
		assertEquals(1, CollectTest.held(game, "minecraft:crafting_table"));
		assertEquals(0, CollectTest.count(CollectTest.contents(game, id), "minecraft:crafting_table", -1));
	}

	/** Alex, a second player on the server, opens the stack as GUI 4 opens it. */
	static EntityPlayerMP alexOpens(Game game, ItemStack stack) throws Exception {
		EntityPlayerMP alex = new EntityPlayerMP(game.server, game.serverWorld, "Alex");
		// Runs on the server thread. It adds Alex to the world and opens GUI 4 on the stack
		// through the proxy, which reads guiItem.
		Game.server(() -> {
			game.serverWorld.func_72838_d(alex);
			Common.proxy.guiItem = stack;
			alex.field_71070_bA = Common.proxy.getContainerStack(4, alex, game.serverWorld, 0, 0, 0);
		});
		return alex;
	}

	static void leaves(Game game, EntityPlayerMP alex) throws Exception {
		// Closes Alex's container and removes him from the world on the server thread, which frees
		// the lock he held.
		Game.server(() -> {
			alex.func_71053_j();
			game.serverWorld.func_72900_e(alex);
		});
	}

	@Test
	public void takingTheBackpackOutIsRefusedWhileUsedOrWithoutEditing() throws Exception {
		Game game = chestWithBackpack(Files.createTempDirectory("world").toFile());
		String id = backpackId(game);
		// While Alex has the quantum backpack open, Steve cannot open the chest.
		EntityPlayerMP alex = alexOpens(game, game.player.field_71071_by.func_70301_a(5));
		game.select(6);
		game.useOn(CHEST);
		assertEquals("The quantum chest is being used by someone else", last(game.player.chat));
		assertNull(game.mc.field_71462_r);
		leaves(game, alex);

		game.useOn(CHEST);
		ItemStack inChest = slot(game, 0);
		// Alex opens a copy of the backpack that is in the chest. Steve's click to take it is
		// refused: the backpack stays in slot 0 and his cursor stays empty.
		EntityPlayerMP alex2 = alexOpens(game, inChest.func_77946_l());
		game.click(0, 0, false);
		assertEquals(id, UniqueItem.getIdentifier(slot(game, 0)));
		assertTrue(game.clientPlayer.field_71071_by.func_70445_o().func_190926_b());
		leaves(game, alex2);

		PermissionGroup group = PermissionGroup.getItemPermission(game.serverWorld, CHEST_ID);
		group.owner = PermissionGroup.getPlayerPermission(game.serverWorld, "Alex");
		// Visibility 1 makes Steve a viewer, which also blocks taking the backpack out; visibility
		// 2 restores editing.
		group.visibility = 1;
		group.markDirty(game.serverWorld);
		game.click(0, 0, false);
		assertEquals(id, UniqueItem.getIdentifier(slot(game, 0)));
		assertTrue(game.clientPlayer.field_71071_by.func_70445_o().func_190926_b());
		group.visibility = 2;

		// Steve takes the backpack to hotbar 0. The stone shift-clicked from hotbar 3 is not
		// accepted into slot 0, while a shift-click of the backpack returns it there.
		game.click(0, 0, false);
		game.click(29, 0, false);
		game.click(32, 0, true);
		assertTrue(slot(game, 0).func_190926_b());
		game.click(29, 0, true);
		assertEquals(Common.backpack, slot(game, 0).func_77973_b());
	}

	@Test
	public void thePermissionKeyOpensTheChestsGroupEditor() throws Exception {
		Game game = chestWithBackpack(Files.createTempDirectory("world").toFile());
		game.select(6);
		game.useOn(CHEST);
		// Presses the key bound to permissionKey while the chest screen is open.
		game.key('\0', Common.permissionKey.func_151463_i(), false);
		List<String> drawn = game.drawScreen();
		assertTrue(drawn.contains("Back: 2"));
		assertTrue(drawn.stream().anyMatch(s -> s.startsWith("Permissions: quantumchest_")), drawn.toString());
	}

	@Test
	public void pickupsReachTheBackpackInTheChestThroughAQuantumBackpack() throws Exception {
		Game game = chestWithBackpack(Files.createTempDirectory("world").toFile());
		String id = backpackId(game);
		ItemStack quantum = game.player.field_71071_by.func_70301_a(5);
		// getUUID resolves the quantum backpack to the identifier of the backpack inside the
		// chest.
		assertEquals(id, InventoryScanner.getUUID(game.player, quantum));
		NBTTagCompound collect = new NBTTagCompound();
		collect.func_74757_a("minecraft+obsidian", true);
		// Writes a collect filter straight into the chest backpack's data, under the key form
		// "minecraft+obsidian".
		UniqueItemData.get(game.serverWorld).getItemData(id, false).func_74782_a("collect", collect);
		// Opened and closed before: the next open shows what came in meanwhile
		game.use();
		game.close();
		// The pickup happens while no screen is open, and the next open shows the 3 obsidian in
		// slot 3.
		game.pickup("minecraft:obsidian", 3, 0);
		game.use();
		assertEquals(3, slot(game, 3).func_190916_E());
		game.close();

		PermissionGroup group = PermissionGroup.getItemPermission(game.serverWorld, CHEST_ID);
		group.owner = PermissionGroup.getPlayerPermission(game.serverWorld, "Alex");
		group.parent = PermissionGroup.getSpecialGroup(game.serverWorld, PermissionGroup.SpecialPermissionGroup.denyId);
		group.markDirty(game.serverWorld);
		// With a deny parent and Alex as owner, the quantum backpack resolves to "none", so
		// pickups no longer reach it.
		assertEquals("none", InventoryScanner.getUUID(game.player, quantum));
	}

	@Test
	public void blockPositionsFindNeighboursChainsAndAreas() throws Exception {
		Game game = start(Files.createTempDirectory("world").toFile(), "Steve");
		for(int x = 0; x < 3; x++) game.place("minecraft:stone", new net.minecraft.util.math.BlockPos(x, 10, 0));
		game.place("minecraft:stone", new net.minecraft.util.math.BlockPos(2, 11, 0));
		game.place("minecraft:obsidian", new net.minecraft.util.math.BlockPos(0, 10, 1));
		BlockPos start = new BlockPos(0, 10, 0);
		// Index 0 is y-1, index 3 is z+1, index 5 is x+1, and index 6 returns the position itself.
		assertEquals(new BlockPos(0, 9, 0), start.getNeighbour(0));
		assertEquals(new BlockPos(0, 10, 1), start.getNeighbour(3));
		assertEquals(new BlockPos(1, 10, 0), start.getNeighbour(5));
		assertEquals(start, start.getNeighbour(6));
		// The chain follows touching stone: the three blocks along x plus the one above (2,10,0),
		// which makes 4; the obsidian at z=1 is left out.
		assertEquals(4, start.getChain(game.serverWorld, 100, false).size());
		assertTrue(start.getChain(game.serverWorld, 100, false).contains(new BlockPos(2, 11, 0)));
		// The second argument caps the count. A cap of 2 gives 2, and a cap of 0 still gives the
		// starting position.
		assertEquals(2, start.getChain(game.serverWorld, 2, false).size());
		assertEquals(1, start.getChain(game.serverWorld, 0, false).size());
		assertTrue(new BlockPos(1, 1, 1).getChain(game.serverWorld, 5, true).size() == 5);
		assertTrue(start.withinArea(new int[] { 10, 10, 0, 0, 0, 0 }));
		assertFalse(start.withinArea(new int[] { 10, 10, 0, 0, 1, 2 }));
		NBTTagCompound tag = new NBTTagCompound();
		new BlockPos(-3, 70, 12).writeToNBT(tag);
		// A position written to NBT and read back is equal to the original, negative x included.
		assertEquals(new BlockPos(-3, 70, 12), BlockPos.readFromNBT(tag));
		assertEquals(new net.minecraft.util.math.BlockPos(-3, 70, 12), new BlockPos(-3, 70, 12).toVanilla());
		assertTrue(start.blockEquals(game.serverWorld, Blocks.field_150348_b, 0, false));
	}
}
