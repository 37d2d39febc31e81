// Stand-in for Minecraft 1.12.2's ItemDye (the host): the dye item, one colour a metadata.
package net.minecraft.item;

public class ItemDye extends Item {
	public ItemDye() { func_77627_a(true); }
}
