// Stand-in for Minecraft 1.12.2's CommandBase (the host): permission by level, player lookup, tab completion helpers.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public abstract class CommandBase implements ICommand {
	public int func_82362_a() { return 4; }
	public List<String> func_71514_a() { return Collections.<String>emptyList(); }
	public boolean func_184882_a(MinecraftServer server, ICommandSender sender) { return sender.func_70003_b(func_82362_a(), func_71517_b()); }
	public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos) { return Collections.<String>emptyList(); }
	public boolean func_82358_a(String[] args, int index) { return false; }
	public int compareTo(ICommand other) { return func_71517_b().compareTo(other.func_71517_b()); }

	public static EntityPlayerMP func_184888_a(MinecraftServer server, ICommandSender sender, String target) throws PlayerNotFoundException {
		EntityPlayerMP player = server.func_184103_al().func_152612_a(target);
		if (player == null) throw new PlayerNotFoundException("commands.generic.player.notFound", target);
		return player;
	}

	public static List<String> func_71530_a(String[] args, String... possibilities) {
		List<String> list = new ArrayList<String>();
		String last = args.length == 0 ? "" : args[args.length - 1];
		for (String s : possibilities) if (s.regionMatches(true, 0, last, 0, last.length())) list.add(s);
		return list;
	}
}
