// Stand-in for Minecraft 1.12.2's TileEntitySpecialRenderer (the host): draws a tile entity at a place.
package net.minecraft.client.renderer.tileentity;

import net.minecraft.tileentity.TileEntity;

public class TileEntitySpecialRenderer<T extends TileEntity>
{
	public void func_192841_a(T tileEntity, double x, double y, double z, float partialTicks, int destroyStage, float alpha)
	{
	}
}
