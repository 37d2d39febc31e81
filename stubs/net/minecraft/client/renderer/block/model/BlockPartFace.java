// Stand-in for Minecraft 1.12.2's BlockPartFace (the host): a model face's cull side, tint, texture name and texture rectangle.
package net.minecraft.client.renderer.block.model;

import net.minecraft.util.EnumFacing;

public class BlockPartFace
{
	public final EnumFacing field_178244_b;
	public final int field_178245_c;
	public final String field_178242_d;
	public final BlockFaceUV field_178243_e;

	public BlockPartFace(EnumFacing cullFace, int tintIndex, String texture, BlockFaceUV uv)
	{
		this.field_178244_b = cullFace;
		this.field_178245_c = tintIndex;
		this.field_178242_d = texture;
		this.field_178243_e = uv;
	}
}
