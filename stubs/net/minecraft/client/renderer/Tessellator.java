// Stand-in for Minecraft 1.12.2's Tessellator (the host): the shared buffer; drawing ends its batch, keeps the colour it was drawn in and draws nothing.
package net.minecraft.client.renderer;

public class Tessellator
{
	private static final Tessellator instance = new Tessellator();
	private final BufferBuilder buffer = new BufferBuilder();
	/** The GL colour of each batch drawn; the host reads and clears it. */
	public final java.util.List<float[]> colours = new java.util.ArrayList<float[]>();

	public static Tessellator func_178181_a()
	{
		return instance;
	}

	public BufferBuilder func_178180_c()
	{
		return buffer;
	}

	public void func_78381_a()
	{
		buffer.func_178977_d();
		colours.add(org.lwjgl.opengl.GL11.color.clone());
	}
}
