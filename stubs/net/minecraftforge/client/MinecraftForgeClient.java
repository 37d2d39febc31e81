// Stand-in for Forge's MinecraftForgeClient: the block layer being drawn now (the host sets it; none outside block drawing).
package net.minecraftforge.client;

import net.minecraft.util.BlockRenderLayer;

public class MinecraftForgeClient
{
	public static BlockRenderLayer renderLayer;

	public static BlockRenderLayer getRenderLayer()
	{
		return renderLayer;
	}
}
