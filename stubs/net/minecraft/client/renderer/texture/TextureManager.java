// Stand-in for Minecraft 1.12.2's TextureManager (the host): the texture bound last.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager
{
	public ResourceLocation bound;

	public void func_110577_a(ResourceLocation location)
	{
		bound = location;
	}
}
