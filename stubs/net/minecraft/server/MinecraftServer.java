// Stand-in for Minecraft 1.12.2's MinecraftServer (the host): the integrated server's world, players, operators and commands.
package net.minecraft.server;

import net.minecraft.command.CommandHandler;
import net.minecraft.server.management.PlayerList;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class MinecraftServer {
	public final World[] field_71305_c;
	private final PlayerList playerList = new PlayerList();
	private final CommandHandler commandManager = new CommandHandler();

	public MinecraftServer(World world) {
		// Holds one World here, while vanilla keeps a WorldServer array with one entry for each
		// loaded dimension.
		this.field_71305_c = new World[] { world };
		FMLCommonHandler.instance().setMinecraftServerInstance(this);
	}

	public PlayerList func_184103_al() { return playerList; }
	public String[] func_71213_z() { return playerList.func_72369_d(); }
	public CommandHandler func_71187_D() { return commandManager; }
}
