// Stand-in for Minecraft 1.12.2's KeyBinding (the host): description, key code and category.
package net.minecraft.client.settings;

public class KeyBinding
{
	private final String description;
	private final String category;
	private final int keyCode;

	public KeyBinding(String description, int keyCode, String category)
	{
		this.description = description;
		this.keyCode = keyCode;
		this.category = category;
	}

	public int func_151463_i()
	{
		return keyCode;
	}
}
