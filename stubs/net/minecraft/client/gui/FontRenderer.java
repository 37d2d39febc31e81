// Stand-in for Minecraft 1.12.2's FontRenderer (the host): records the strings drawn and measures text at 6 px a character.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer
{
	/** Every string drawn, in order; the host reads and clears it to print a screen. */
	public final List<String> drawn = new ArrayList<String>();

	public int func_78256_a(String text)
	{
		return text == null ? 0 : text.replaceAll("\u00a7.", "").length() * 6;
	}

	public int func_78276_b(String text, int x, int y, int color)
	{
		drawn.add(text);
		return x + func_78256_a(text);
	}

	public int func_175063_a(String text, float x, float y, int color)
	{
		return func_78276_b(text, (int) x, (int) y, color);
	}

	public String func_78269_a(String text, int width)
	{
		return text.substring(0, Math.min(text.length(), Math.max(0, width / 6)));
	}
}
