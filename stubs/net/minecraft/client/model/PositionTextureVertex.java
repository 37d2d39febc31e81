// Stand-in for Minecraft 1.12.2's PositionTextureVertex (the host): a corner's position and texture coordinates.
package net.minecraft.client.model;

import net.minecraft.util.math.Vec3d;

public class PositionTextureVertex
{
	public Vec3d field_78243_a;
	public float field_78241_b;
	public float field_78242_c;

	public PositionTextureVertex(float x, float y, float z, float u, float v)
	{
		this(new Vec3d((double) x, (double) y, (double) z), u, v);
	}

	public PositionTextureVertex(Vec3d position, float u, float v)
	{
		this.field_78243_a = position;
		this.field_78241_b = u;
		this.field_78242_c = v;
	}

	public PositionTextureVertex func_78240_a(float u, float v)
	{
		return new PositionTextureVertex(field_78243_a, u, v);
	}
}
