// Stand-in for Minecraft 1.12.2's TileEntitySpecialRenderer (the host): draws a tile entity at a place; the texture bound goes to the texture manager.
package net.minecraft.client.renderer.tileentity;

import net.minecraft.client.Minecraft;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

public class TileEntitySpecialRenderer<T extends TileEntity>
{
	public void func_192841_a(T tileEntity, double x, double y, double z, float partialTicks, int destroyStage, float alpha)
	{
	}

	protected void func_147499_a(ResourceLocation location)
	{
		Minecraft.func_71410_x().field_71446_o.func_110577_a(location);
	}
}
