// Stand-in for the host program's player: reads one action a line and prints what the game shows.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.client.registry.ClientRegistry;

import org.apache.commons.lang3.tuple.Pair;

import org.lwjgl.input.Keyboard;

public class Console {
	public static final String HELP = "actions: give <item> [count] [meta] [{tag}] | select <0-8> | use [sneak] | use on <x> <y> <z> [sneak] | place <block> <x> <y> <z>"
		+ " | break <x> <y> <z> | click <slot> [right] [shift] | point <x> <y> [right] | button <n> | key <name or code> [shift] | type <text> | close | pickup <item> <count> [meta]"
		+ " | break held | pick <x> <y> <z> | /<command> | tab <command words> | tp <x> <y> <z> [yaw] [pitch] | op <name> | nei [uses] <item> [meta] [{tag}] | inv | screen | save | quit";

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
		game.stop();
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
		case "point": game.point(Integer.parseInt(w[1]), Integer.parseInt(w[2]), right ? 1 : 0); break;
		case "key": game.key('\0', keyCode(w[1]), shift); break;
		case "type": game.type(line.substring(5)); break;
		case "close": game.close(); break;
		case "pickup": game.pickup(w[1], Integer.parseInt(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 0); break;
		case "op": game.op(w[1]); break;
		case "tp": game.moveTo(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), w.length > 4 ? Float.parseFloat(w[4]) : 0, w.length > 5 ? Float.parseFloat(w[5]) : 0); break;
		case "pick": game.pick(pos(w, 1)); break;
		case "tab": System.out.println("  " + game.tab(line.substring(4) + " ")); break;
		case "nei": {
			int i = w[1].equals("uses") ? 2 : 1;
			for(String recipe : game.nei(w[i], w.length > i + 1 && !w[i + 1].startsWith("{") ? Integer.parseInt(w[i + 1]) : 0, line.contains("{") ? line.substring(line.indexOf('{')) : null, i == 2))
				System.out.println("  " + recipe);
			break;
		}
		case "inv": printInventory(game); break;
		case "screen": printScreen(game); printView(game); break;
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
		return stack.func_190916_E() + " x " + String.join(" | ", game.tooltip(stack)) + " (" + stack.func_77973_b().getRegistryName() + "@" + stack.func_77960_j() + ")";
	}

	static void printInventory(Game game) throws Exception {
		for(int i = 0; i < game.player.field_71071_by.func_70302_i_(); i++) {
			ItemStack stack = game.player.field_71071_by.func_70301_a(i);
			if(!stack.func_190926_b()) System.out.println("  " + i + (i == game.player.field_71071_by.field_70461_c ? "*" : "") + ": " + describe(game, stack));
		}
		ItemStack held = game.player.field_71071_by.func_70445_o();
		if(!held.func_190926_b()) System.out.println("  cursor: " + describe(game, held));
	}

	/** What the client draws of the world: the held item's model and sprite, the worn backpack, each placed block with a renderer, the items on the ground. */
	static void printView(Game game) throws Exception {
		ItemStack held = game.clientPlayer.func_184614_ca();
		List<BakedQuad> hand = game.itemQuads(held, false);
		if(!hand.isEmpty()) System.out.println("  held: " + game.mc.func_175599_af().func_184393_a(held, null, null).getClass().getSimpleName() + " " + ModelLoader.customModels.get(Pair.of(held.func_77973_b(), held.func_77960_j()))
			+ ", sprite " + hand.get(0).func_187508_a().func_94215_i() + ", " + hand.size() + " quads in the hand, " + game.itemQuads(held, true).size() + " in a GUI");
		game.draw(game.clientPlayer, null);
		if(game.mc.field_71446_o.bound != null) System.out.println("  worn: " + drawn(game));
		for(BlockPos pos : game.clientWorld.tileEntities.keySet()) {
			game.draw(null, pos);
			if(game.mc.field_71446_o.bound != null) System.out.println("  at " + pos.func_177958_n() + " " + pos.func_177956_o() + " " + pos.func_177952_p() + ", facing "
				+ EnumFacing.func_82600_a(game.clientWorld.func_175625_s(pos).func_145832_p()) + ": " + ClientRegistry.renderers.get(game.clientWorld.func_175625_s(pos).getClass()).getClass().getSimpleName() + ", " + drawn(game));
		}
		for(Entity entity : game.serverWorld.field_72996_f)
			if(entity instanceof EntityItem && !entity.field_70128_L) System.out.println("  on the ground: " + describe(game, ((EntityItem)entity).func_92059_d()));
	}

	static String drawn(Game game) {
		float[] c = Tessellator.func_178181_a().colours.get(0);
		return "texture " + game.mc.field_71446_o.bound + " in colour " + String.format("%02x%02x%02x", (int)(c[0] * 255), (int)(c[1] * 255), (int)(c[2] * 255))
			+ (game.mc.field_71466_p.drawn.isEmpty() ? "" : ", label " + game.mc.field_71466_p.drawn.get(0));
	}

	static void printScreen(Game game) throws Exception {
		if(game.mc.field_71462_r == null) { System.out.println("  no screen"); return; }
		System.out.println("  " + game.mc.field_71462_r.getClass().getSimpleName() + ": " + String.join(" | ", game.drawScreen()));
		for(String item : game.mc.func_175599_af().drawn) System.out.println("  item at " + item);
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
