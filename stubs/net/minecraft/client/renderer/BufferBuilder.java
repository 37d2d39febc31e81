// Stand-in for Minecraft 1.12.2's BufferBuilder (the host): whether a batch is being built and how many vertices it has; draws nothing.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.vertex.VertexFormat;

public class BufferBuilder
{
	private boolean building;
	private int mode;
	private VertexFormat format;
	private int vertices;

	public void func_181668_a(int mode, VertexFormat format)
	{
		if (building)
		{
			throw new IllegalStateException("Already building!");
		}
		this.building = true;
		this.mode = mode;
		this.format = format;
		this.vertices = 0;
	}

	public void func_178977_d()
	{
		if (!building)
		{
			throw new IllegalStateException("Not building!");
		}
		building = false;
	}

	public BufferBuilder func_181662_b(double x, double y, double z)
	{
		return this;
	}

	public BufferBuilder func_187315_a(double u, double v)
	{
		return this;
	}

	public BufferBuilder func_181663_c(float x, float y, float z)
	{
		return this;
	}

	public BufferBuilder func_181666_a(float r, float g, float b, float a)
	{
		return this;
	}

	public void func_181675_d()
	{
		vertices++;
	}
}
