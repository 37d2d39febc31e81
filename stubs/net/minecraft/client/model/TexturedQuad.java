// Stand-in for Minecraft 1.12.2's TexturedQuad (the host): four textured corners; drawing sends them through the buffer as one quad.
package net.minecraft.client.model;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

public class TexturedQuad
{
	public PositionTextureVertex[] field_78239_a;
	public int field_78237_b;

	public TexturedQuad(PositionTextureVertex[] vertices)
	{
		this.field_78239_a = vertices;
		this.field_78237_b = vertices.length;
	}

	/** Reverses the corners, turning the face the other way. */
	public void func_78235_a()
	{
		PositionTextureVertex[] flipped = new PositionTextureVertex[field_78239_a.length];
		for (int i = 0; i < field_78239_a.length; i++)
		{
			flipped[i] = field_78239_a[field_78239_a.length - i - 1];
		}
		field_78239_a = flipped;
	}

	public void func_178765_a(BufferBuilder renderer, float scale)
	{
		renderer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181703_c);
		for (PositionTextureVertex vertex : field_78239_a)
		{
			renderer.func_181662_b(vertex.field_78243_a.field_72450_a * scale, vertex.field_78243_a.field_72448_b * scale, vertex.field_78243_a.field_72449_c * scale).func_187315_a(vertex.field_78241_b, vertex.field_78242_c).func_181675_d();
		}
		Tessellator.func_178181_a().func_78381_a();
	}
}
