/*
 * Runs JUnit tests of chests, crafting tables and backpacks shown together in one ContainerStack,
 * where container 0 is what was opened and container 1 is the held backpack. Each test drives a
 * Game in a new temporary world. The helpers turn indices into the open screen's slot numbers: inv
 * does this for the player's inventory and in for a shown container, so the clicks don't depend on
 * the layout. shown lists the class of each container on the client and then on the server, so one
 * string checks that both sides opened the same things.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import brad16840.backpacks.gui.BackpackContainer;
import brad16840.backpacks.gui.QuantumChestContainer;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;
import brad16840.common.gui.ChestContainer;
import brad16840.common.gui.CraftingContainer;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.math.BlockPos;

import org.junit.jupiter.api.Test;

public class ChestTest {
	/**
	 * A second chest placed next to this one at (1, 0, 1) turns it into a large chest.
	 */
	static final BlockPos CHEST = new BlockPos(1, 0, 0);

	static Game start() throws Exception {
		File folder = Files.createTempDirectory("world").toFile();
		return new Game(folder, "Steve", new File(folder, "config"));
	}

	/** A chest beside the player, opened with a backpack held in hotbar slot 0 */
	static Game chestOpen() throws Exception {
		Game game = start();
		game.place("minecraft:chest", CHEST);
		game.give("backpack", 1, 0, null);
		game.useOn(CHEST);
		return game;
	}

	static ContainerStack screen(Game game) {
		// Returns null when no screen is open, as after a close.
		return game.mc.field_71462_r == null ? null : (ContainerStack)((GuiContainer)game.mc.field_71462_r).field_147002_h;
	}

	/** The screen's slot number of the player's inventory slot */
	static int inv(Game game, int index) {
		// Finds the slot by its inventory index and returns that slot's number in the whole
		// screen. It throws if that index is not among the shown inventory slots.
		for(Slot slot : screen(game).playerInventory.slots)
			if(slot.getSlotIndex() == index) return slot.field_75222_d;
		throw new IllegalArgumentException("no slot " + index);
	}

	/** The screen's slot number of the shown container's slot */
	static int in(Game game, int stackId, int index) {
		return screen(game).getContainer(stackId).slots.get(index).field_75222_d;
	}

	static ItemStack at(Game game, int slot) {
		return screen(game).func_75139_a(slot).func_75211_c();
	}

	/** The shown containers' classes, client and server, as "Client: Chest, Backpack | Server: ..." */
	static String shown(Game game) {
		String text = "";
		for(ContainerStack c : new ContainerStack[] { screen(game), (ContainerStack)game.player.field_71070_bA }) {
			List<String> names = new ArrayList<String>();
			// An empty position in the stack prints "-".
			for(int i = 0; i < c.stacks.length; i++) names.add(c.getContainer(i) == null ? "-" : c.getContainer(i).getClass().getSimpleName());
			text += (text.isEmpty() ? "" : " | ") + String.join(", ", names);
		}
		return text;
	}

	@Test
	public void backpackUsedOnAChestOpensTheChestBesideIt() throws Exception {
		Game game = chestOpen();
		assertEquals("ChestContainer, BackpackContainer | ChestContainer, BackpackContainer", shown(game));
		assertTrue(screen(game).fromChest);
		assertEquals(27, screen(game).getContainer(0).slots.size());
		assertTrue(game.drawScreen().containsAll(java.util.Arrays.asList("Chest", "Black Backpack")));
		TileEntityChest chest = (TileEntityChest)game.serverWorld.func_175625_s(CHEST);
		// The chest counts one viewer while the screen is open and none after the close.
		assertEquals(1, chest.field_145987_o);
		game.close();
		assertEquals(0, chest.field_145987_o);
		assertNull(game.mc.field_71462_r);
	}

	@Test
	public void chestsOpenWithTheirRowsAndAQuantumChestItsOwnScreen() throws Exception {
		Game game = start();
		game.give("backpack", 1, 0, null);
		game.place("minecraft:chest", CHEST);
		game.place("minecraft:chest", new BlockPos(1, 0, 1));
		game.useOn(CHEST);
		// Two chests side by side give 54 slots. The heights fit 24 plus 18 per row: six rows give
		// 132, and the three-row ender chest gives 78.
		assertEquals(54, screen(game).getContainer(0).slots.size());
		assertEquals(132, screen(game).getContainer(0).guiHeight);
		assertTrue(game.drawScreen().contains("Large Chest"));
		game.close();
		game.place("minecraft:ender_chest", new BlockPos(-1, 0, 0));
		game.useOn(new BlockPos(-1, 0, 0));
		assertEquals(78, screen(game).getContainer(0).guiHeight);
		assertTrue(game.drawScreen().contains("Ender Chest"));
		game.close();
		game.place("backpacks16840:quantum_chest", new BlockPos(0, 0, 2));
		// A quantum chest opens its own screen, as with an empty hand
		game.useOn(new BlockPos(0, 0, 2));
		assertTrue(screen(game).getContainer(0) instanceof QuantumChestContainer);
	}

	@Test
	public void backpackInTheChestOpensInTheStack() throws Exception {
		Game game = start();
		game.place("minecraft:chest", CHEST);
		game.give("backpack", 1, 0, null);
		game.give("backpack", 1, 4, null);
		game.give("minecraft:dye", 1, 1, null);
		game.select(1);
		game.use();
		game.close();
		game.select(0);
		game.useOn(CHEST);
		// Moves the identified blue backpack from inventory slot 1 into chest slot 0, then reads
		// its id there.
		game.click(inv(game, 1), 0, true);
		String id = UniqueItem.getIdentifier(at(game, in(game, 0, 0)));
		// Right-clicking it inside the chest puts the backpack in place of the chest at stack
		// position 0.
		game.click(in(game, 0, 0), 1, false);
		assertEquals("BackpackContainer, BackpackContainer | BackpackContainer, BackpackContainer", shown(game));
		StackableContainer opened = screen(game).getContainer(0);
		assertEquals(id, opened.getId());
		assertEquals(true, Game.get(opened, "fromChest"));
		// Dyed while open, its stack in the chest (a base inventory) changes too
		game.click(inv(game, 2), 0, true);
		// Right-clicking the dye now in its slot 0 recolours it red. Button 0 then goes back to
		// the chest.
		game.click(in(game, 0, 0), 1, false);
		game.button(0);
		TileEntityChest chest = (TileEntityChest)game.serverWorld.func_175625_s(CHEST);
		assertEquals(1, chest.func_70301_a(0).func_77960_j());
		// Shift: the next stack, the chest still shown; closing updates the chest's stacks
		game.click(in(game, 0, 0), 1, true);
		assertEquals("ChestContainer, BackpackContainer | ChestContainer, BackpackContainer", shown(game));
		assertEquals(id, screen(game).getContainer(1).getId());
		// The chest's stack shows damage 17 while the backpack is open and 1 once it is closed.
		assertEquals(17, chest.func_70301_a(0).func_77960_j());
		game.close();
		assertEquals(1, chest.func_70301_a(0).func_77960_j());
		// One without an id yet: the server gives it one, and both sides open it; the player's own in the slot of the same index keeps none
		game.give("backpack", 1, 5, null);
		game.useOn(CHEST);
		// The new meta 5 backpack moves from inventory slot 1 into chest slot 1.
		game.click(inv(game, 1), 0, true);
		// Another backpack fills inventory slot 1 again, the same index as the chest's
		// unidentified one.
		game.give("backpack", 1, 6, null);
		game.click(in(game, 0, 1), 1, false);
		assertEquals("BackpackContainer, BackpackContainer | BackpackContainer, BackpackContainer", shown(game));
		assertFalse(UniqueItem.hasIdentifier(game.player.field_71071_by.func_70301_a(1)));
		assertEquals(UniqueItem.getIdentifier(chest.func_70301_a(1)), screen(game).getContainer(0).getId());
	}

	@Test
	public void craftingTableOpensAGridThatCrafts() throws Exception {
		Game game = chestOpen();
		game.give("minecraft:crafting_table", 1, 0, null);
		game.give("minecraft:shears", 1, 0, null);
		game.give("backpack_pouch", 1, 0, null);
		// Right-clicking the crafting table in inventory slot 1 opens a grid in place of the
		// chest.
		game.click(inv(game, 1), 1, false);
		assertEquals("CraftingContainer, BackpackContainer | CraftingContainer, BackpackContainer", shown(game));
		game.click(inv(game, 2), 0, true);
		game.click(inv(game, 3), 0, true);
		// The shears and the pouch shifted into the grid make a resizer in result slot 0.
		assertEquals("backpacks16840:backpack_resizer", at(game, in(game, 0, 0)).func_77973_b().getRegistryName().toString());
		game.click(in(game, 0, 0), 0, true);
		// Shift-taking the result puts it in inventory slot 8 and empties all nine grid slots.
		assertEquals("backpacks16840:backpack_resizer", game.player.field_71071_by.func_70301_a(8).func_77973_b().getRegistryName().toString());
		for(int i = 1; i < 10; i++) assertTrue(at(game, in(game, 0, i)).func_190926_b());
		// In the chest too; what is left in the grid drops when it closes
		game.button(0);
		// Back at the chest, the crafting table moves into chest slot 0.
		game.click(inv(game, 1), 0, true);
		game.give("minecraft:shears", 1, 0, null);
		game.click(in(game, 0, 0), 1, false);
		assertTrue(screen(game).getContainer(0) instanceof CraftingContainer);
		game.click(inv(game, 1), 0, true);
		// Button 0 closes the grid while the shears are still in it.
		game.button(0);
		List<String> dropped = new ArrayList<String>();
		for(Entity e : game.serverWorld.field_72996_f)
			if(e instanceof EntityItem) dropped.add(((EntityItem)e).func_92059_d().func_77973_b().getRegistryName().toString());
		// The shears are the only item entity in the world.
		assertEquals("[minecraft:shears]", dropped.toString());
		// With the grid disabled, the right-click opens nothing and the chest stays shown. The
		// static flag is reset in finally.
		Common.disableCraftingGui = true;
		try {
			game.click(in(game, 0, 0), 1, false);
			assertEquals("ChestContainer, BackpackContainer | ChestContainer, BackpackContainer", shown(game));
		} finally {
			Common.disableCraftingGui = false;
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void limitedCraftingGivesNoResultForALockedRecipe() throws Exception {
		Game game = chestOpen();
		game.give("minecraft:crafting_table", 1, 0, null);
		game.give("minecraft:shears", 1, 0, null);
		game.give("backpack_pouch", 1, 0, null);
		((Map<String, String>)Game.get(game.serverWorld.func_82736_K(), "rules")).put("doLimitedCrafting", "true");
		Set<Object> locked = (Set<Object>)Game.get(game.player.func_192037_E(), "locked");
		locked.addAll(CraftingManager.func_77594_a().func_77592_b());
		game.click(inv(game, 1), 1, false);
		game.click(inv(game, 2), 0, true);
		game.click(inv(game, 3), 0, true);
		// The grid holds a valid recipe but gives no result on either the client or the server.
		assertTrue(at(game, in(game, 0, 0)).func_190926_b());
		assertTrue(game.player.field_71070_bA.func_75139_a(in(game, 0, 0)).func_75211_c().func_190926_b());
		// Unlocked, the same grid crafts
		locked.clear();
		// Moving the item in grid slot 2 out to the inventory and back in from slot 8 makes the
		// grid check the recipe again.
		game.click(in(game, 0, 2), 0, true);
		game.click(inv(game, 8), 0, true);
		assertEquals("backpacks16840:backpack_resizer", at(game, in(game, 0, 0)).func_77973_b().getRegistryName().toString());
	}

	@Test
	public void stackButtonsLayoutFailedOpensAndMerging() throws Exception {
		Game game = chestOpen();
		// Unidentified: the client's open fails until the server's ids came, then runs again
		game.give("backpack", 1, 4, null);
		// Right-clicking the unidentified backpack in inventory slot 1 opens it in place of the
		// chest.
		game.click(inv(game, 1), 1, false);
		assertEquals("BackpackContainer, BackpackContainer | BackpackContainer, BackpackContainer", shown(game));
		List<GuiButton> buttons = game.buttons();
		// The back button sits at y 0, and button 1 is placed 20 above the bottom of the held
		// backpack.
		assertEquals("Back: 2", buttons.get(0).field_146126_j);
		assertEquals(0, ((StackableContainer.ContainerButton)buttons.get(0)).localY);
		assertEquals(screen(game).getContainer(1).guiHeight - 20, ((StackableContainer.ContainerButton)buttons.get(1)).localY);
		game.button(0);
		assertEquals("ChestContainer, BackpackContainer | ChestContainer, BackpackContainer", shown(game));
		// A chest placed beside the open one: the stack is laid out again at six rows
		game.place("minecraft:chest", new BlockPos(1, 0, 1));
		game.give("minecraft:crafting_table", 1, 0, null);
		// Shift right-clicking the crafting table opens it in the next stack. This lays the whole
		// stack out again and picks up the new large chest.
		game.click(inv(game, 2), 1, true);
		for(ContainerStack c : new ContainerStack[] { screen(game), (ContainerStack)game.player.field_71070_bA }) {
			assertEquals(54, c.getContainer(0).slots.size());
			// The inventory starts at 132, the height of the six-row chest.
			assertEquals(132, c.getOffsetY(c.playerInventory));
			// 100 slots: 54 for the chest, 10 for the grid and result, and 36 for the inventory.
			assertEquals(100, c.field_75151_b.size());
		}
		// Merging fills the partial stack up to its limit first
		game.button(0);
		// 60 stone go into chest slot 0. The 10 added next fill it to 64 and put the remaining 6
		// in slot 1.
		game.give("minecraft:stone", 60, 0, null);
		game.click(inv(game, 3), 0, true);
		game.give("minecraft:stone", 10, 0, null);
		game.click(inv(game, 3), 0, true);
		assertEquals(64, at(game, in(game, 0, 0)).func_190916_E());
		assertEquals(6, at(game, in(game, 0, 1)).func_190916_E());
	}
}
