// Stand-in for Minecraft 1.12.2's NBTException (the host): a parse error of NBT text.
package net.minecraft.nbt;

public class NBTException extends Exception {
	public NBTException(String message, String text, int pos) {
		super(message + " at: " + text.substring(0, Math.min(pos, text.length())) + "<--[HERE]");
	}
}
