// Stand-in for the host program's player: reads one action a line and prints what the game shows.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;

import org.lwjgl.input.Keyboard;

public class Console {
	public static final String HELP = "actions: give <item> [count] [meta] [{tag}] | select <0-8> | use [sneak] | use on <x> <y> <z> [sneak] | place <block> <x> <y> <z>"
		+ " | break <x> <y> <z> | click <slot> [right] [shift] | button <n> | key <name or code> [shift] | type <text> | close | pickup <item> <count> [meta]"
		+ " | break held | /<command> | op <name> | inv | screen | save | quit";

	public static void main(String[] args) throws Exception {
		File folder = new File(args.length > 0 ? args[0] : "world");
		Game game = new Game(folder, args.length > 1 ? args[1] : "Player", new File(folder, "config"));
		System.out.println("Playing " + game.player.func_70005_c_() + " on " + folder + ". " + HELP);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if(line.isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			if(line.equals("quit")) break;
			try {
				act(game, line);
			} catch(Exception e) {
				System.out.println("! " + e);
			}
		}
		game.save();
	}

	static void act(Game game, String line) throws Exception {
		if(line.startsWith("/")) { game.command(line.substring(1)); return; }
		String[] w = line.split(" ");
		boolean sneak = line.endsWith(" sneak"), shift = line.contains(" shift"), right = line.contains(" right");
		switch(w[0]) {
		case "give": game.give(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1, w.length > 3 ? Integer.parseInt(w[3]) : 0, line.contains("{") ? line.substring(line.indexOf('{')) : null); break;
		case "select": game.select(Integer.parseInt(w[1])); break;
		case "use":
			game.sneak(sneak);
			if(w.length > 2 && w[1].equals("on")) game.useOn(pos(w, 2)); else game.use();
			game.sneak(false);
			break;
		case "place": game.place(w[1], pos(w, 2)); break;
		case "break": if(w[1].equals("held")) game.breakHeld(); else game.breakBlock(pos(w, 1)); break;
		case "click": game.click(Integer.parseInt(w[1]), right ? 1 : 0, shift); break;
		case "button": game.button(Integer.parseInt(w[1])); break;
		case "key": game.key('\0', keyCode(w[1]), shift); break;
		case "type": game.type(line.substring(5)); break;
		case "close": game.close(); break;
		case "pickup": game.pickup(w[1], Integer.parseInt(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 0); break;
		case "op": game.op(w[1]); break;
		case "inv": printInventory(game); break;
		case "screen": printScreen(game); break;
		case "save": game.save(); System.out.println("saved"); break;
		default: System.out.println(HELP);
		}
	}

	static BlockPos pos(String[] w, int i) {
		return new BlockPos(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
	}

	/** A key by LWJGL name (R, RETURN, ESCAPE...), by code, or the mod's "load" and "permission" bindings. */
	static int keyCode(String name) throws Exception {
		if(name.matches("\\d+")) return Integer.parseInt(name);
		if(name.equals("load")) return brad16840.common.Common.loadKeyBinding.keyBinding.func_151463_i();
		if(name.equals("permission")) return brad16840.common.Common.permissionKey.func_151463_i();
		return Keyboard.class.getField("KEY_" + name.toUpperCase()).getInt(null);
	}

	static String describe(Game game, ItemStack stack) throws Exception {
		if(stack.func_190926_b()) return "-";
		List<String> lines = game.tooltip(stack);
		return stack.func_190916_E() + " x " + String.join(" | ", lines) + " (" + stack.func_77973_b().getRegistryName() + "@" + stack.func_77960_j() + ")";
	}

	static void printInventory(Game game) throws Exception {
		for(int i = 0; i < game.player.field_71071_by.func_70302_i_(); i++) {
			ItemStack stack = game.player.field_71071_by.func_70301_a(i);
			if(!stack.func_190926_b()) System.out.println("  " + i + (i == game.player.field_71071_by.field_70461_c ? "*" : "") + ": " + describe(game, stack));
		}
		ItemStack held = game.player.field_71071_by.func_70445_o();
		if(!held.func_190926_b()) System.out.println("  cursor: " + describe(game, held));
	}

	static void printScreen(Game game) throws Exception {
		if(game.mc.field_71462_r == null) { System.out.println("  no screen"); return; }
		System.out.println("  " + game.mc.field_71462_r.getClass().getSimpleName() + ": " + String.join(" | ", game.drawScreen()));
		if(game.mc.field_71462_r instanceof GuiContainer) {
			Container c = ((GuiContainer)game.mc.field_71462_r).field_147002_h;
			for(int i = 0; i < c.field_75151_b.size(); i++) {
				Slot slot = c.field_75151_b.get(i);
				if(slot.func_75216_d() || i < c.field_75151_b.size() - 36) System.out.println("  slot " + i + ": " + describe(game, slot.func_75211_c()));
			}
		}
		List<GuiButton> buttons = game.buttons();
		for(int i = 0; i < buttons.size(); i++)
			System.out.println("  button " + i + ": " + buttons.get(i).field_146126_j + (buttons.get(i).field_146124_l ? "" : " (disabled)"));
	}
}
