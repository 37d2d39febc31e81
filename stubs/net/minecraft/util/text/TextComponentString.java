// Stand-in for Minecraft 1.12.2's TextComponentString (the host): literal chat text.
package net.minecraft.util.text;

public class TextComponentString implements ITextComponent {
	private final String text;

	public TextComponentString(String text) { this.text = text; }

	public String func_150260_c() { return text; }
	public String toString() { return text; }
}
