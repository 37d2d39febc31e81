// Stand-in for Minecraft 1.12.2's CommandHandler (the host): the registered commands; runs a typed command line, reporting failures to the sender, and completes one.
package net.minecraft.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;

public class CommandHandler {
	private final Map<String, ICommand> commandMap = new HashMap<String, ICommand>();

	public ICommand func_71560_a(ICommand command) {
		commandMap.put(command.func_71517_b(), command);
		for (String alias : command.func_71514_a()) if (!commandMap.containsKey(alias)) commandMap.put(alias, command);
		return command;
	}

	public int func_71556_a(MinecraftServer server, ICommandSender sender, String line) {
		String[] words = (line.startsWith("/") ? line.substring(1) : line).trim().split(" ");
		ICommand command = commandMap.get(words[0]);
		if (command == null) {
			sender.func_145747_a(new TextComponentTranslation("commands.generic.notFound"));
			return 0;
		}
		if (!command.func_184882_a(server, sender)) {
			sender.func_145747_a(new TextComponentTranslation("commands.generic.permission"));
			return 0;
		}
		try {
			command.func_184881_a(server, sender, Arrays.copyOfRange(words, 1, words.length));
			return 1;
		} catch (CommandException e) {
			sender.func_145747_a(new TextComponentTranslation(e.getMessage(), e.func_74844_a()));
			return 0;
		}
	}

	/** The completions of a partly typed command line (the Tab key in chat): the command's own for its arguments. */
	public List<String> func_180524_a(ICommandSender sender, String line, BlockPos pos) {
		String[] words = line.split(" ", -1);
		ICommand command = commandMap.get(words[0]);
		if (command == null || !command.func_184882_a(sender.func_184102_h(), sender)) return new java.util.ArrayList<String>();
		return command.func_184883_a(sender.func_184102_h(), sender, Arrays.copyOfRange(words, 1, words.length), pos);
	}
}
