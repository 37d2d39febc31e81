// Stand-in for Minecraft 1.12.2's VertexFormat (the host): how many ints a vertex takes.
package net.minecraft.client.renderer.vertex;

public class VertexFormat
{
	private final int integerSize;

	public VertexFormat(int integerSize)
	{
		this.integerSize = integerSize;
	}
}
