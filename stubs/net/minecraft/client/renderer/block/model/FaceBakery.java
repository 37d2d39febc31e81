// Stand-in for Minecraft 1.12.2's FaceBakery (the host): bakes a box face into a quad with real vertex data (position, shade, sprite u/v, normal).
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.EnumFacing;

import org.lwjgl.util.vector.Vector3f;

public class FaceBakery
{
	/** For each face, its four corners as (x, y, z) picks: 0 takes from's coordinate, 1 to's. */
	private static final int[][] corners = {
		{0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1}, // down
		{0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0}, // up
		{1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0}, // north
		{0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1}, // south
		{0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1}, // west
		{1, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1, 0}, // east
	};
	private static final float[] brightness = {0.5F, 1.0F, 0.8F, 0.8F, 0.6F, 0.6F};

	/** Bakes the face of the box from..to (texels, 16 a block) that looks toward facing; the model rotation X0_Y0 leaves it unturned. */
	public BakedQuad func_178414_a(Vector3f from, Vector3f to, BlockPartFace face, TextureAtlasSprite sprite, EnumFacing facing, ModelRotation rotation, BlockPartRotation partRotation, boolean uvLocked, boolean shade)
	{
		int[] data = new int[28];
		float[][] box = {{from.x / 16F, from.y / 16F, from.z / 16F}, {to.x / 16F, to.y / 16F, to.z / 16F}};
		int side = facing.ordinal();
		int grey = (int) (brightness[side] * 255F);
		for (int i = 0; i < 4; i++)
		{
			for (int a = 0; a < 3; a++)
			{
				data[i * 7 + a] = Float.floatToRawIntBits(box[corners[side][i * 3 + a]][a]);
			}
			data[i * 7 + 3] = shade ? 0xFF000000 | grey << 16 | grey << 8 | grey : -1;
			data[i * 7 + 4] = Float.floatToRawIntBits(sprite.func_94214_a(face.field_178243_e.func_178348_a(i)));
			data[i * 7 + 5] = Float.floatToRawIntBits(sprite.func_94207_b(face.field_178243_e.func_178346_b(i)));
		}
		EnumFacing actual = facingOf(data);
		int normal = (((byte) (actual.func_82601_c() * 127)) & 0xFF) | (((byte) (actual.func_96559_d() * 127)) & 0xFF) << 8 | (((byte) (actual.func_82599_e() * 127)) & 0xFF) << 16;
		for (int i = 0; i < 4; i++)
		{
			data[i * 7 + 6] = normal;
		}
		return new BakedQuad(data, face.field_178245_c, actual, sprite, shade, DefaultVertexFormats.field_176599_b);
	}

	/** The side the quad's corners wind toward (the nearest axis to their normal). */
	private static EnumFacing facingOf(int[] data)
	{
		Vector3f a = corner(data, 0), b = corner(data, 1), c = corner(data, 2);
		Vector3f normal = Vector3f.cross(Vector3f.sub(c, b, null), Vector3f.sub(a, b, null), null);
		EnumFacing best = EnumFacing.UP;
		float bestDot = 0.0F;
		for (EnumFacing f : EnumFacing.values())
		{
			float dot = normal.x * f.func_82601_c() + normal.y * f.func_96559_d() + normal.z * f.func_82599_e();
			if (dot > bestDot)
			{
				bestDot = dot;
				best = f;
			}
		}
		return best;
	}

	private static Vector3f corner(int[] data, int i)
	{
		return new Vector3f(Float.intBitsToFloat(data[i * 7]), Float.intBitsToFloat(data[i * 7 + 1]), Float.intBitsToFloat(data[i * 7 + 2]));
	}
}
