// Stand-in for Minecraft 1.12.2's ModelBiped (the host): the body part, placed and sized as the game's.
package net.minecraft.client.model;

public class ModelBiped extends ModelBase
{
	public ModelRenderer field_78115_e;

	public ModelBiped()
	{
		this(0.0F);
	}

	public ModelBiped(float inflate)
	{
		field_78115_e = new ModelRenderer(this, 16, 16);
		field_78115_e.func_78790_a(-4.0F, 0.0F, -2.0F, 8, 12, 4, inflate);
	}
}
