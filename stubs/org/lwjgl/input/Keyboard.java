// Stand-in for LWJGL's Keyboard: key codes, the keys held down (the host sets them) and the repeat switch.
package org.lwjgl.input;

public class Keyboard
{
	public static final int KEY_ESCAPE = 1, KEY_BACK = 14, KEY_R = 19, KEY_P = 25, KEY_RETURN = 28, KEY_LCONTROL = 29,
		KEY_LSHIFT = 42, KEY_RSHIFT = 54, KEY_RCONTROL = 157;

	private static final boolean[] down = new boolean[256];
	private static boolean repeat;

	/** The host presses and releases keys here. */
	public static void setKeyDown(int key, boolean isDown)
	{
		down[key] = isDown;
	}

	public static boolean isKeyDown(int key)
	{
		return key > 0 && key < down.length && down[key];
	}

	public static void enableRepeatEvents(boolean enable)
	{
		repeat = enable;
	}
}
