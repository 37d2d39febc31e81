/*
 * Drives a simulated client and server through the permission rules of bound backpacks. The
 * permissions screen edits an item's group on the server. Players below the needed level are
 * refused with chat messages, and the getPermissionLevel rules are checked directly. The helpers
 * press a button by its label, read the last chat line and read the second tooltip line of the
 * first hotbar stack. Tests that share a world folder start a second Game on it after save, so
 * that a second player reads what the first one stored.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import brad16840.common.Common;
import brad16840.common.UniqueItemData;
import brad16840.common.permissions.PacketHandler;
import brad16840.common.permissions.PermissionGroup;
import brad16840.common.permissions.PermissionPlayer;
import brad16840.common.permissions.gui.ClientState;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.world.World;

import org.junit.jupiter.api.Test;

public class PermissionTest {
	/**
	 * Scans the open screen's buttons in order and presses the first one whose field_146125_m flag
	 * is set and whose field_146126_j equals label. The early return skips the fail below, so a
	 * missing or flagged-off button fails the test with its label.
	 */
	static void press(Game game, String label) throws Exception {
		List<GuiButton> buttons = game.buttons();
		for(int i = 0; i < buttons.size(); i++)
			if(buttons.get(i).field_146125_m && buttons.get(i).field_146126_j.equals(label)) { game.button(i); return; }
		fail("no button " + label);
	}

	static String last(Game game) {
		// Returns null instead of throwing when the server-side player has had no chat yet, so
		// callers can assert an expected message directly.
		return game.player.chat.isEmpty() ? null : game.player.chat.get(game.player.chat.size() - 1);
	}

	static String tooltip(Game game) throws Exception {
		// Index 1 is the first tooltip line after the item name. The stack comes from the client
		// player's inventory, so the line reflects what the client was told.
		return game.tooltip(game.clientPlayer.field_71071_by.func_70301_a(0)).get(1);
	}

	@Test
	public void thePermissionsScreenEditsAGroupOnTheServer() throws Exception {
		// Both Game instances use this folder, which is why Alex's start can read the group that
		// Steve saved.
		File folder = Files.createTempDirectory("world").toFile();
		Game game = CommandTest.start(folder, "Steve");
		game.give("backpack", 1, 0, null);
		game.give("minecraft:dye", 1, 1, null);
		game.command("backpack bind");
		String id = CommandTest.bound(game);
		game.command("backpack");
		// The dye goes into the backpack's first slot
		game.click(55, 0, false);
		game.click(0, 0, false);
		game.close();
		game.command("backpack permissions");
		String screen = CommandTest.screen(game);
		// The list row shows the identifier cut to 11 characters, while the editor title on the
		// next assert shows 13.
		assertTrue(screen.contains("Your permissions | " + id.substring(0, 11) + " | Use"), screen);
		press(game, "Edit");
		assertTrue(CommandTest.screen(game).contains("Permissions: " + id.substring(0, 13)));
		game.type("Alex");
		press(game, "Add");
		// By the asserts after the restart, the member and this choice leave Alex at level 1 and
		// make the moderator group the parent.
		press(game, "Nobody");
		assertTrue(CommandTest.screen(game).contains("Alex"));
		press(game, "Save");
		// Writes the world to the folder; the second Game only reads what was saved here.
		game.save();
		// The changes are in the world's data for the next player
		Game alex = CommandTest.start(folder, "Alex");
		PermissionGroup group = PermissionGroup.getItemPermission(alex.serverWorld, id);
		assertEquals(Integer.valueOf(1), group.members.get(new PermissionPlayer("Alex")));
		assertEquals(PermissionGroup.ModeratorPermissionGroup.id, group.parent.id);
		// Level 1 views it: the tooltip says so from the login on, and dyeing is refused
		alex.give("backpack", 1, 0, "{stackId:\"" + id + "\",Lore:[\"BCMod: " + id + "\"]}");
		alex.use();
		assertTrue(CommandTest.screen(alex).contains("Black Backpack"));
		alex.click(0, 1, false);
		assertEquals("You don't have permission to dye this backpack", last(alex));
		assertEquals("You may look but not change", tooltip(alex));
		// The group is listed, but not to edit, and a changed copy sent anyway is refused
		alex.command("backpack permissions");
		assertTrue(CommandTest.screen(alex).contains(id.substring(0, 11) + " | View"));
		// For Steve, the Edit button opened the editor; for a level-1 viewer the first button's
		// field_146124_l flag is false.
		assertFalse(alex.buttons().get(0).field_146124_l);
		// The client keeps group state under "I_" plus the id. Sending an edited copy straight
		// through the channel goes around the disabled button, so the server's own check is what
		// is tested.
		ClientState.PermissionGroupState state = ClientState.getGroup("I_" + id);
		state.members.put("Alex", 2);
		Game.client(() -> Common.channel.sendToServer(new PacketHandler.UpdateGroup(state)));
		assertEquals("You don't have permission to edit this permission group", last(alex));
		// The server's group object still holds level 1, so the refused packet changed nothing.
		assertEquals(Integer.valueOf(1), group.members.get(new PermissionPlayer("Alex")));
	}

	@Test
	public void aViewerCanNeitherTakeNorPut() throws Exception {
		Game game = BackpackTest.open(null, "minecraft:stone*5", "minecraft:obsidian");
		game.click(55, 0, true);
		game.close();
		String id = BackpackTest.id(game, 0);
		PermissionGroup group = PermissionGroup.getItemPermission(game.serverWorld, id);
		// With Alex as owner and visibility 1, Steve drops to viewer level. As levelRules shows,
		// visibility 1 gives non-members level 1. markDirty stores the change in the world's data.
		group.owner = new PermissionPlayer("Alex");
		group.visibility = 1;
		group.markDirty(game.serverWorld);
		game.use();
		// A shift-click out of slot 0, a plain take from slot 0, and a shift-click of the obsidian
		// in slot 56 try to take and to put.
		game.click(0, 0, true);
		game.click(0, 0, false);
		game.click(56, 0, true);
		// The refused shift-click shows what the server holds
		assertTrue(BackpackTest.shown(game, 1).func_190926_b());
		assertEquals(1, BackpackTest.shown(game, 56).func_190916_E());
		// Picks the obsidian up, tries to drop it into slot 1, and returns it to slot 56.
		game.click(56, 0, false);
		game.click(1, 0, false);
		game.click(56, 0, false);
		game.close();
		// The server copy still holds all 5 stone and no obsidian, and the player still holds the
		// obsidian.
		assertEquals(5, CollectTest.count(CollectTest.contents(game, id), "minecraft:stone", -1));
		assertEquals(0, CollectTest.count(CollectTest.contents(game, id), "minecraft:obsidian", -1));
		assertEquals(1, CollectTest.held(game, "minecraft:obsidian"));
	}

	@Test
	public void aDeletedGroupShowsInTheTooltipAndIsRefused() throws Exception {
		File folder = Files.createTempDirectory("world").toFile();
		Game game = CommandTest.start(folder, "Steve");
		game.give("backpack", 1, 0, null);
		game.command("backpack bind");
		String id = CommandTest.bound(game);
		game.command("backpack unbind");
		game.command("backpack permissions");
		// Edit followed by No and Save deletes the group, which the tooltip assert below confirms.
		press(game, "Edit");
		press(game, "No");
		press(game, "Save");
		game.close();
		assertEquals("This backpack has been deleted", tooltip(game));
		// getItemData returns null for an item whose group is deleted.
		assertNull(UniqueItemData.get(game.serverWorld).getItemData(game.player, id));
		game.command("backpack bind");
		assertEquals("You don't have permission to bind this backpack", last(game));
		game.save();
		// A copy whose data never reached the player's client: each try is refused once, in words
		Game alex = CommandTest.start(folder, "Alex");
		alex.give("backpack", 1, 0, "{stackId:\"" + id + "\",Lore:[\"BCMod: " + id + "\"]}");
		alex.use();
		// The first use is a plain use and the second is a sneaking use. The server and the client
		// each record exactly one refusal, each in its own words.
		alex.sneak(true);
		alex.use();
		assertEquals(Arrays.asList("You don't have permission to open this backpack"), alex.player.chat);
		assertEquals(Arrays.asList("You don't have permission to view this backpack"), alex.clientPlayer.chat);
	}

	@Test
	public void levelRules() throws Exception {
		Game game = CommandTest.start(Files.createTempDirectory("world").toFile(), "Steve");
		World world = game.serverWorld;
		UniqueItemData data = UniqueItemData.get(world);
		PermissionPlayer steve = new PermissionPlayer("Steve"), alex = new PermissionPlayer("alex"), bob = new PermissionPlayer("Bob");
		data.getItemData("a", true);
		// Data created with no group changes yet gives a stranger like Bob level 2.
		assertEquals(2, PermissionGroup.getPermissionLevel(world, bob, "a"));
		PermissionGroup group = PermissionGroup.getItemPermission(world, "a");
		group.owner = steve;
		group.visibility = 1;
		group.members.put(new PermissionPlayer("Alex"), 0);
		group.markDirty(world);
		assertEquals(2, PermissionGroup.getPermissionLevel(world, steve, "a"));
		// The member was stored as "Alex" and is queried as "alex", and the lookup still finds
		// level 0, so name matching ignores case.
		assertEquals(0, PermissionGroup.getPermissionLevel(world, alex, "a"));
		assertEquals(1, PermissionGroup.getPermissionLevel(world, bob, "a"));
		group.parent = PermissionGroup.getSpecialGroup(world, PermissionGroup.SpecialPermissionGroup.denyId);
		// The deny parent lowers a non-member from the visibility level 1 to 0.
		assertEquals(0, PermissionGroup.getPermissionLevel(world, bob, "a"));
		group.parent = PermissionGroup.getSpecialGroup(world, PermissionGroup.ModeratorPermissionGroup.id);
		// Under the moderator parent, a non-op non-member is at 0; after op he reaches the
		// visibility level 1 and may edit.
		assertEquals(0, PermissionGroup.getPermissionLevel(world, bob, "a"));
		game.op("Bob");
		assertEquals(1, PermissionGroup.getPermissionLevel(world, bob, "a"));
		assertTrue(group.canEdit(world, bob));
		assertFalse(group.canEdit(world, alex));
		assertNotNull(data.getItemData(game.player, "a"));
		group.owner = bob;
		// Making Bob the owner hides the data from Steve; restoring Steve as owner and setting
		// deleted hides it again.
		assertNull(data.getItemData(game.player, "a"));
		group.owner = steve;
		group.deleted = true;
		assertFalse(data.strictlyHasRequiredPermission(world, "Steve", "a", 1));
		assertNull(data.getItemData(game.player, "a"));
	}
}
