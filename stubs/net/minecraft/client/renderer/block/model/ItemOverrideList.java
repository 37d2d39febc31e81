// Stand-in for Minecraft 1.12.2's ItemOverrideList (the host): a model's item overrides; the empty list.
package net.minecraft.client.renderer.block.model;

public class ItemOverrideList
{
	public static final ItemOverrideList field_188022_a = new ItemOverrideList();
}
