// Stand-in for Minecraft 1.12.2's GlStateManager (the host): the GL state calls, passed to the GL11 stand-in; nothing is drawn.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

public class GlStateManager
{
	/** How many matrices are pushed. */
	public static int depth;

	/**
	 * Only counts the push, where the game pushes the GL matrix; the pop below only counts down.
	 */
	public static void func_179094_E()
	{
		depth++;
	}

	public static void func_179121_F()
	{
		depth--;
	}

	public static void func_179131_c(float r, float g, float b, float a)
	{
		GL11.glColor4f(r, g, b, a);
	}

	/**
	 * Translate, scale, rotate, depth mask and blend function calls do nothing here, where the
	 * game applies each to GL state.
	 */
	public static void func_179137_b(double x, double y, double z)
	{
	}

	public static void func_179109_b(float x, float y, float z)
	{
	}

	public static void func_179152_a(float x, float y, float z)
	{
	}

	public static void func_179114_b(float angle, float x, float y, float z)
	{
	}

	public static void func_179140_f()
	{
		GL11.glDisable(GL11.GL_LIGHTING);
	}

	public static void func_179145_e()
	{
		GL11.glEnable(GL11.GL_LIGHTING);
	}

	public static void func_179097_i()
	{
		GL11.glDisable(GL11.GL_DEPTH_TEST);
	}

	public static void func_179126_j()
	{
		GL11.glEnable(GL11.GL_DEPTH_TEST);
	}

	public static void func_179147_l()
	{
		GL11.glEnable(GL11.GL_BLEND);
	}

	public static void func_179084_k()
	{
		GL11.glDisable(GL11.GL_BLEND);
	}

	public static void func_179090_x()
	{
		GL11.glDisable(GL11.GL_TEXTURE_2D);
	}

	public static void func_179098_w()
	{
		GL11.glEnable(GL11.GL_TEXTURE_2D);
	}

	/** Rescaling normals (GL12's GL_RESCALE_NORMAL). */
	public static void func_179091_B()
	{
		GL11.glEnable(0x803A);
	}

	public static void func_179132_a(boolean flag)
	{
	}

	public static void func_179112_b(int src, int dst)
	{
	}

	public static void func_179120_a(int srcColor, int dstColor, int srcAlpha, int dstAlpha)
	{
	}
}
