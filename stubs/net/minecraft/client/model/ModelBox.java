// Stand-in for Minecraft 1.12.2's ModelBox (the host): a box's corners and name; the plain box draws its six faces as quads.
package net.minecraft.client.model;

import net.minecraft.client.renderer.BufferBuilder;

public class ModelBox
{
	public final float field_78252_a;
	public final float field_78250_b;
	public final float field_78251_c;
	public final float field_78248_d;
	public final float field_78249_e;
	public final float field_78246_f;
	public String field_78247_g;

	public ModelBox(ModelRenderer renderer, int texU, int texV, float x, float y, float z, int dx, int dy, int dz, float inflate)
	{
		this.field_78252_a = x;
		this.field_78250_b = y;
		this.field_78251_c = z;
		this.field_78248_d = x + dx;
		this.field_78249_e = y + dy;
		this.field_78246_f = z + dz;
	}

	public void func_178780_a(BufferBuilder renderer, float scale)
	{
	}

	public ModelBox func_78244_a(String name)
	{
		this.field_78247_g = name;
		return this;
	}
}
