// Stand-in for Minecraft 1.12.2's ModelBase (the host): the texture size.
package net.minecraft.client.model;

public class ModelBase
{
	public int field_78090_t = 64;
	public int field_78089_u = 32;
}
