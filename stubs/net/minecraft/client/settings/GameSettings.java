// Stand-in for Minecraft 1.12.2's GameSettings (the host): the camera view setting and the key bindings in the controls list.
package net.minecraft.client.settings;

public class GameSettings
{
	public KeyBinding[] field_74324_K = new KeyBinding[0];
	public KeyBinding field_74322_I = new KeyBinding("key.pickItem", -98, "key.categories.gameplay");
	/** 0 first person, 1 third person behind, 2 third person in front. */
	public int field_74320_O;
}
