// Stand-in for Minecraft 1.12.2's ModelRenderer (the host): a part's boxes, texture size and offset, place and angles; rendering runs the boxes through the Tessellator.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;

public class ModelRenderer
{
	public float field_78801_a;
	public float field_78799_b;
	private int textureOffsetX;
	private int textureOffsetY;
	public float field_78800_c;
	public float field_78797_d;
	public float field_78798_e;
	public float field_78795_f;
	public float field_78796_g;
	public float field_78808_h;
	public boolean field_78809_i;
	public List<ModelBox> field_78804_l = new ArrayList<ModelBox>();

	public ModelRenderer(ModelBase model, int texU, int texV)
	{
		this.field_78801_a = model.field_78090_t;
		this.field_78799_b = model.field_78089_u;
		this.textureOffsetX = texU;
		this.textureOffsetY = texV;
	}

	public ModelRenderer func_78790_a(float x, float y, float z, int dx, int dy, int dz, float inflate)
	{
		field_78804_l.add(new ModelBox(this, textureOffsetX, textureOffsetY, x, y, z, dx, dy, dz, inflate));
		return this;
	}

	/** Draws the boxes at the part's place. */
	public void func_78785_a(float scale)
	{
		GlStateManager.func_179094_E();
		func_78794_c(scale);
		for (ModelBox box : field_78804_l)
		{
			box.func_178780_a(Tessellator.func_178181_a().func_178180_c(), scale);
		}
		GlStateManager.func_179121_F();
	}

	/** Moves to the part's place and turns by its angles. */
	public void func_78794_c(float scale)
	{
		GlStateManager.func_179109_b(field_78800_c * scale, field_78797_d * scale, field_78798_e * scale);
		GlStateManager.func_179114_b(field_78808_h * (180F / (float) Math.PI), 0.0F, 0.0F, 1.0F);
		GlStateManager.func_179114_b(field_78796_g * (180F / (float) Math.PI), 0.0F, 1.0F, 0.0F);
		GlStateManager.func_179114_b(field_78795_f * (180F / (float) Math.PI), 1.0F, 0.0F, 0.0F);
	}
}
