/*
 * Tests the /backpack command, covering bind, unbind, equip, unequip, open, the switch that
 * disables it and tab completion, through a Game harness. said returns the last chat line a
 * command adds, or null when it adds none, so a null result checks for a silent success. bound
 * reads the server's player-to-backpack id map; equipped reads the flag from the client world's
 * data, so it shows what reached the client. Tests that need a second player or a restart save,
 * then start a new Game on the same folder; those that clear Common.allowBackpackCommand restore
 * it in finally.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import brad16840.common.Common;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.permissions.PermissionGroup;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;

import org.junit.jupiter.api.Test;

public class CommandTest {
	/**
	 * These are the exact messages the command is expected to print.
	 */
	static final String USAGE = "/backpack [permissions | bind | unbind | equip | unequip | open [player] [id]]", BIND = "/backpack bind binds the backpack you hold to you; /backpack unbind gives it back",
		NOTBOUND = "You have no bound backpack", DISABLED = "The /backpack command is disabled";

	static Game start(File folder, String name) throws Exception {
		return new Game(folder, name, new File(folder, "config"));
	}

	static String said(Game game, String command) throws Exception {
		int before = game.player.chat.size();
		game.command(command);
		// Comparing the chat size before and after tells a new line apart from an earlier one.
		return game.player.chat.size() > before ? game.player.chat.get(game.player.chat.size() - 1) : null;
	}

	static ItemStack slot(Game game, int i) {
		return game.player.field_71071_by.func_70301_a(i);
	}

	static String bound(Game game) {
		return UniqueItemData.get(game.serverWorld).playerIds.get(game.player.func_70005_c_());
	}

	static boolean equipped(Game game) {
		return UniqueItemData.get(game.clientWorld).getItemData(bound(game), false).func_74767_n("isEquipped");
	}

	static String screen(Game game) throws Exception {
		// Null when no screen is open; otherwise the drawn text lines joined with " | ".
		return game.mc.field_71462_r == null ? null : String.join(" | ", game.drawScreen());
	}

	@Test
	public void bindTakesTheHeldBackpackAndEquipsIt() throws Exception {
		File folder = Files.createTempDirectory("world").toFile();
		Game game = start(folder, "Steve");
		// Binding with nothing held, or with an extra argument, only prints the bind help.
		assertEquals(BIND, said(game, "backpack bind"));
		game.give("backpack", 1, 0, null);
		assertEquals(BIND, said(game, "backpack bind now"));
		assertEquals(null, said(game, "backpack bind"));
		// Binding takes the held backpack out of slot 0.
		assertTrue(slot(game, 0).func_190926_b());
		String first = bound(game);
		PermissionGroup group = PermissionGroup.getItemPermission(game.serverWorld, first);
		assertEquals("Steve", group.owner.name);
		// A new binding belongs to the player, has the deny group as parent and visibility 2, and
		// is equipped.
		assertEquals(PermissionGroup.SpecialPermissionGroup.denyId, group.parent.id);
		assertEquals(2, group.visibility);
		assertTrue(equipped(game));
		// Binding another gives the first back in its place
		game.give("backpack", 1, 4, null);
		game.command("backpack bind");
		// Binding a second backpack returns the first to the hand slot it came from.
		assertEquals(first, UniqueItem.getIdentifier(slot(game, 0)));
		String second = bound(game);
		game.save();
		// Another player may not bind it
		Game alex = start(folder, "Alex");
		// Alex's item carries the same stackId and lore as Steve's bound backpack.
		alex.give("backpack", 1, 0, "{stackId:\"" + second + "\",Lore:[\"BCMod: " + second + "\"]}");
		assertEquals("You don't have permission to bind this backpack", said(alex, "backpack bind"));
	}

	@Test
	public void unbindGivesTheBackpackBackToTheHandASlotOrTheGround() throws Exception {
		Game game = start(Files.createTempDirectory("world").toFile(), "Steve");
		assertEquals(NOTBOUND, said(game, "backpack unbind"));
		game.give("backpack", 1, 0, null);
		game.command("backpack bind");
		String id = bound(game);
		game.command("backpack unbind");
		assertEquals(id, UniqueItem.getIdentifier(slot(game, 0)));
		assertEquals(null, bound(game));
		game.command("backpack bind");
		game.give("minecraft:stone", 1, 0, null);
		game.command("backpack unbind");
		// Stone now fills slot 0, so the backpack goes to the first free slot, 1.
		assertEquals(id, UniqueItem.getIdentifier(slot(game, 1)));
		game.select(1);
		game.command("backpack bind");
		// 36 full stacks leave no room, so the unbind drops the backpack as an item entity, which
		// is found by its identifier.
		for(int i = 0; i < 36; i++) game.give("minecraft:stone", 64, 0, null);
		game.command("backpack unbind");
		boolean dropped = false;
		for(Entity e : game.serverWorld.field_72996_f)
			dropped |= e instanceof EntityItem && id.equals(UniqueItem.getIdentifier(((EntityItem)e).func_92059_d()));
		assertTrue(dropped);
		assertEquals(NOTBOUND, said(game, "backpack unbind"));
	}

	@Test
	public void equipAndUnequipReachTheClientAndAreKept() throws Exception {
		File folder = Files.createTempDirectory("world").toFile();
		Game game = start(folder, "Steve");
		assertEquals(NOTBOUND, said(game, "backpack equip"));
		game.give("backpack", 1, 0, null);
		game.command("backpack bind");
		game.save();
		game.command("backpack unequip");
		assertFalse(equipped(game));
		game.save();
		Game again = start(folder, "Steve");
		// The server's data of the reopened world still has the unequipped state.
		assertFalse(UniqueItemData.get(again.serverWorld).getItemData(bound(again), false).func_74767_n("isEquipped"));
		// An extra argument prints the equip help instead of acting.
		assertEquals("/backpack equip or /backpack unequip wears or takes off your bound backpack", said(again, "backpack equip me"));
		again.command("backpack equip");
		assertTrue(equipped(again));
	}

	@Test
	public void openShowsTheBoundBackpackAndModeratorsOpenOthers() throws Exception {
		File folder = Files.createTempDirectory("world").toFile();
		Game game = start(folder, "Steve");
		assertEquals(NOTBOUND, said(game, "backpack"));
		// Any unknown form prints the usage line.
		for(String line : new String[] { "backpack help", "backpack open usage", "backpack unbind help", "backpack drop" }) assertEquals(USAGE, said(game, line));
		game.give("backpack", 1, 0, null);
		game.command("backpack bind");
		String id = bound(game);
		game.command("backpack");
		assertTrue(screen(game).contains("Black Backpack"));
		game.close();
		game.command("backpack open");
		assertTrue(screen(game).contains("Black Backpack"));
		game.close();
		// Naming a player needs operator rights, even when it is the caller.
		assertEquals("You don't have permission to execute this command", said(game, "backpack open Steve"));
		game.op("Steve");
		// The three forms name a player, an id, or a player and an id; each must open silently.
		for(String line : new String[] { "backpack open Steve", "backpack open " + id, "backpack open Steve " + id }) {
			assertEquals(null, said(game, line));
			assertTrue(screen(game).contains("Black Backpack"), line);
			game.close();
		}
		assertEquals("That player has no bound backpack", said(game, "backpack open Bob"));
		// An unknown id and an id argument that is not a backpack id both give the same message.
		for(String line : new String[] { "backpack open 00000000-0000-0000-0000-000000000000", "backpack open Steve Bob" }) assertEquals("There is no such backpack", said(game, line));
		game.save();
		// A moderator still needs level 2 on the backpack
		Game alex = start(folder, "Alex");
		alex.op("Alex");
		assertEquals("You don't have permission to open this backpack", said(alex, "backpack open Steve"));
		// Refused, no screen is left open.
		assertEquals(null, screen(alex));
	}

	@Test
	public void aDisabledCommandLeavesModeratorsOpenAndPermissions() throws Exception {
		Game game = start(Files.createTempDirectory("world").toFile(), "Steve");
		game.give("backpack", 1, 0, null);
		game.command("backpack bind");
		game.give("backpack", 1, 2, null);
		Common.allowBackpackCommand = false;
		try {
			// Each form is refused while disabled, including open with a player name by a
			// non-operator.
			for(String line : new String[] { "backpack", "backpack open", "backpack unbind", "backpack equip", "backpack help", "backpack open Steve" })
				assertEquals(DISABLED, said(game, line), line);
			assertTrue(UniqueItem.hasIdentifier(game.clientPlayer.field_71071_by.func_70301_a(0)));
			// The permissions screen stays reachable.
			game.command("backpack permissions");
			assertTrue(screen(game).contains("Your permissions"));
			game.close();
			game.op("Steve");
			assertEquals(DISABLED, said(game, "backpack"));
			// As operator, open with a player name works again, though the bare command stays
			// disabled.
			game.command("backpack open Steve");
			assertTrue(screen(game).contains("Black Backpack"));
		} finally {
			Common.allowBackpackCommand = true;
		}
	}

	@Test
	public void tabOffersWhatThePlayerMayType() throws Exception {
		Game game = start(Files.createTempDirectory("world").toFile(), "Steve");
		// With no bound backpack, only permissions and bind are offered.
		assertEquals(Arrays.asList("permissions", "bind"), game.tab("backpack "));
		game.give("backpack", 1, 0, null);
		game.command("backpack bind");
		String id = bound(game);
		assertEquals(Arrays.asList("permissions", "equip", "unequip", "bind", "unbind", "open"), game.tab("backpack "));
		assertEquals(Arrays.asList("unequip", "unbind"), game.tab("backpack un"));
		// After equip only the usage word is offered.
		assertEquals(Arrays.asList("usage"), game.tab("backpack equip "));
		// Without operator rights open offers no names or ids.
		assertEquals(Arrays.asList(), game.tab("backpack open "));
		game.op("Steve");
		assertEquals(Arrays.asList("Steve", id), game.tab("backpack open "));
		assertEquals(Arrays.asList(id), game.tab("backpack open Steve "));
		// Alex has no bound backpack, so nothing is offered.
		assertEquals(Arrays.asList(), game.tab("backpack open Alex "));
		Common.allowBackpackCommand = false;
		try {
			// Disabling leaves only permissions for players but keeps operator completions for
			// open.
			assertEquals(Arrays.asList("permissions"), game.tab("backpack "));
			assertEquals(Arrays.asList("Steve", id), game.tab("backpack open "));
		} finally {
			Common.allowBackpackCommand = true;
		}
	}
}
