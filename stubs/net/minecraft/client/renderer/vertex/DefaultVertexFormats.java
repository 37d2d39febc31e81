// Stand-in for Minecraft 1.12.2's DefaultVertexFormats (the host): the formats the mod names, by their size in ints.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats
{
	/** Block: position, colour, texture, light. */
	public static final VertexFormat field_176600_a = new VertexFormat(7);
	/** Item: position, colour, texture, normal. */
	public static final VertexFormat field_176599_b = new VertexFormat(7);
	/** Position, texture, normal. */
	public static final VertexFormat field_181703_c = new VertexFormat(6);
	/** Position, colour. */
	public static final VertexFormat field_181706_f = new VertexFormat(4);
}
