// Stand-in for Minecraft 1.12.2's ModelBox (the host): a box of a model part; drawing does nothing.
package net.minecraft.client.model;

import net.minecraft.client.renderer.BufferBuilder;

public class ModelBox
{
	public ModelBox(ModelRenderer renderer, int texU, int texV, float x, float y, float z, int dx, int dy, int dz, float inflate)
	{
	}

	public void func_178780_a(BufferBuilder renderer, float scale)
	{
	}
}
