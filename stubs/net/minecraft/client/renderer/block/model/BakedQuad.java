// Stand-in for Minecraft 1.12.2's BakedQuad (the host): a quad's packed vertex data, tint, face, sprite, shading and format.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.EnumFacing;

public class BakedQuad
{
	protected final int[] field_178215_a;
	protected final int field_178213_b;
	protected final EnumFacing field_178214_c;
	protected final TextureAtlasSprite field_187509_d;
	protected final boolean applyDiffuseLighting;
	protected final VertexFormat format;

	public BakedQuad(int[] vertexData, int tintIndex, EnumFacing face, TextureAtlasSprite sprite, boolean applyDiffuseLighting, VertexFormat format)
	{
		this.field_178215_a = vertexData;
		this.field_178213_b = tintIndex;
		this.field_178214_c = face;
		this.field_187509_d = sprite;
		this.applyDiffuseLighting = applyDiffuseLighting;
		this.format = format;
	}

	/**
	 * Only this getter and the sprite's exist here; the game's class also gives the tint, face,
	 * shading flag and format.
	 */
	public int[] func_178209_a()
	{
		return field_178215_a;
	}

	public TextureAtlasSprite func_187508_a()
	{
		return field_187509_d;
	}
}
