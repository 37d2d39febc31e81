// Stand-in for Minecraft 1.12.2's TextureAtlasSprite (the host): its name and its place in the atlas (all of it: u and v from 0 to 1).
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite
{
	private final String name;
	private final float minU = 0, maxU = 1, minV = 0, maxV = 1;

	public TextureAtlasSprite(String name)
	{
		this.name = name;
	}

	public String func_94215_i()
	{
		return name;
	}

	/** The atlas u of a texel u from 0 to 16. */
	public float func_94214_a(double u)
	{
		return minU + (maxU - minU) * (float) u / 16.0F;
	}

	public float func_94207_b(double v)
	{
		return minV + (maxV - minV) * (float) v / 16.0F;
	}
}
