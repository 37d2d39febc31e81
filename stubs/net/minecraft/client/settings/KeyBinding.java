// Stand-in for Minecraft 1.12.2's KeyBinding (the host): description, key code and category.
package net.minecraft.client.settings;

public class KeyBinding
{
	private final String description;
	private final String category;
	private final int keyCode;
	private static final java.util.List<KeyBinding> bindings = new java.util.ArrayList<KeyBinding>();
	private boolean pressed;

	public KeyBinding(String description, int keyCode, String category)
	{
		this.description = description;
		this.keyCode = keyCode;
		this.category = category;
		bindings.add(this);
	}

	/** The host presses or releases the bindings of a key. */
	public static void func_74510_a(int keyCode, boolean pressed)
	{
		for (KeyBinding binding : bindings) if (binding.keyCode == keyCode) binding.pressed = pressed;
	}

	public boolean func_151470_d()
	{
		return pressed;
	}

	public int func_151463_i()
	{
		return keyCode;
	}
}
