// Stand-in for Minecraft 1.12.2's BlockFaceUV (the host): a face's texture rectangle (u1, v1, u2, v2 in texels) and its rotation.
package net.minecraft.client.renderer.block.model;

public class BlockFaceUV
{
	public float[] field_178351_a;
	public final int field_178350_b;

	public BlockFaceUV(float[] uvs, int rotation)
	{
		this.field_178351_a = uvs;
		this.field_178350_b = rotation;
	}

	/** The u of corner i, the corners turned by the rotation. */
	public float func_178348_a(int i)
	{
		int r = (i + field_178350_b / 90) % 4;
		return r != 0 && r != 1 ? field_178351_a[2] : field_178351_a[0];
	}

	public float func_178346_b(int i)
	{
		int r = (i + field_178350_b / 90) % 4;
		return r != 0 && r != 3 ? field_178351_a[3] : field_178351_a[1];
	}
}
