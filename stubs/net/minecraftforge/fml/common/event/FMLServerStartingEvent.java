// Stand-in for FML's FMLServerStartingEvent (the host): the server starting; commands are registered with it.
package net.minecraftforge.fml.common.event;

import net.minecraft.command.ICommand;
import net.minecraft.server.MinecraftServer;

public class FMLServerStartingEvent extends FMLStateEvent {
	private final MinecraftServer server;

	public FMLServerStartingEvent(MinecraftServer server) { this.server = server; }

	public MinecraftServer getServer() { return server; }

	public void registerServerCommand(ICommand command) { server.func_71187_D().func_71560_a(command); }
}
