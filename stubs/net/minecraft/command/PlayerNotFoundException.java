// Stand-in for Minecraft 1.12.2's PlayerNotFoundException (the host): no player of that name.
package net.minecraft.command;

public class PlayerNotFoundException extends CommandException {
	public PlayerNotFoundException(String message, Object... objects) { super(message, objects); }
}
