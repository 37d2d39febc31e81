// Stand-in for LWJGL's GL11: the GL constants the mod uses; calls draw nothing, they keep the colour and the enabled caps.
package org.lwjgl.opengl;

import java.util.HashSet;
import java.util.Set;

public class GL11
{
	public static final int GL_ZERO = 0;
	public static final int GL_ONE = 1;
	public static final int GL_QUADS = 7;
	public static final int GL_SRC_ALPHA = 0x302;
	public static final int GL_ONE_MINUS_SRC_ALPHA = 0x303;
	public static final int GL_CULL_FACE = 0xB44;
	public static final int GL_LIGHTING = 0xB50;
	public static final int GL_DEPTH_TEST = 0xB71;
	public static final int GL_ALPHA_TEST = 0xBC0;
	public static final int GL_BLEND = 0xBE2;
	public static final int GL_TEXTURE_2D = 0xDE1;

	public static final float[] color = {1, 1, 1, 1};
	public static final Set<Integer> enabled = new HashSet<Integer>();

	public static void glColor4f(float r, float g, float b, float a)
	{
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = a;
	}

	public static void glEnable(int cap)
	{
		enabled.add(cap);
	}

	public static void glDisable(int cap)
	{
		enabled.remove(cap);
	}

	/**
	 * This stub does nothing, whereas LWJGL's GL11 sets the current normal in OpenGL.
	 */
	public static void glNormal3f(float x, float y, float z)
	{
	}
}
