// Stand-in for Minecraft 1.12.2's BlockRenderLayer (the host): the layers blocks are drawn in.
package net.minecraft.util;

public enum BlockRenderLayer {
	SOLID, CUTOUT_MIPPED, CUTOUT, TRANSLUCENT;
}
