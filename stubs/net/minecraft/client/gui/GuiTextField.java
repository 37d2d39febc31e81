// Stand-in for Minecraft 1.12.2's GuiTextField (the host): text, cursor at the end, focus, limits and colours; typing edits the text.
package net.minecraft.client.gui;

import org.lwjgl.input.Keyboard;

/**
 * Has no cursor, selection, validator or enabled flag, and typing or backspace works only at the
 * end of the text. Drawing shows just the text, ignoring the background and disabled colour, where
 * the game also draws the box, border and cursor.
 */
public class GuiTextField extends Gui
{
	private final FontRenderer font;
	public int field_146209_f;
	public int field_146210_g;
	public int field_146218_h;
	public int field_146219_i;
	private String text = "";
	private int maxLength = 32;
	private boolean background = true;
	private boolean canLoseFocus = true;
	private boolean focused;
	private int textColor = 0xE0E0E0;
	private int disabledColor = 0x707070;

	public GuiTextField(int id, FontRenderer font, int x, int y, int width, int height)
	{
		this.font = font;
		this.field_146209_f = x;
		this.field_146210_g = y;
		this.field_146218_h = width;
		this.field_146219_i = height;
	}

	public void func_146180_a(String text)
	{
		this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
	}

	public String func_146179_b()
	{
		return text;
	}

	public void func_146191_b(String added)
	{
		func_146180_a(text + added.replaceAll("[\\x00-\\x1f\\x7f\\xa7]", ""));
	}

	public void func_146203_f(int length)
	{
		maxLength = length;
		func_146180_a(text);
	}

	/** Types a key into the focused field: backspace deletes, allowed characters are added. */
	public boolean func_146201_a(char typedChar, int keyCode)
	{
		if (!focused)
		{
			return false;
		}
		if (keyCode == Keyboard.KEY_BACK)
		{
			if (!text.isEmpty())
			{
				text = text.substring(0, text.length() - 1);
			}
			return true;
		}
		if (typedChar >= ' ' && typedChar != 127 && typedChar != '\u00a7')
		{
			func_146191_b(Character.toString(typedChar));
			return true;
		}
		return false;
	}

	public boolean func_146192_a(int mouseX, int mouseY, int button)
	{
		boolean inside = mouseX >= field_146209_f && mouseX < field_146209_f + field_146218_h && mouseY >= field_146210_g && mouseY < field_146210_g + field_146219_i;
		if (canLoseFocus)
		{
			func_146195_b(inside);
		}
		return focused && inside && button == 0;
	}

	public void func_146194_f()
	{
		font.func_175063_a(text, field_146209_f + 4, field_146210_g + (field_146219_i - 8) / 2, textColor);
	}

	/** The cursor's blink tick; the stand-in has no blink. */
	public void func_146178_a()
	{
	}

	public void func_146185_a(boolean drawBackground)
	{
		background = drawBackground;
	}

	public void func_146193_g(int color)
	{
		textColor = color;
	}

	public void func_146204_h(int color)
	{
		disabledColor = color;
	}

	public void func_146205_d(boolean canLoseFocus)
	{
		this.canLoseFocus = canLoseFocus;
	}

	public void func_146195_b(boolean focused)
	{
		this.focused = focused;
	}

	public boolean func_146206_l()
	{
		return focused;
	}
}
