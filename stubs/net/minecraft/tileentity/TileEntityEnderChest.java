// Stand-in for Minecraft 1.12.2's TileEntityEnderChest (the host): the block a player's ender inventory opens at.
package net.minecraft.tileentity;

import net.minecraft.entity.player.EntityPlayer;

public class TileEntityEnderChest extends TileEntity {
	public boolean func_145971_a(EntityPlayer player) {
		return field_145850_b.func_175625_s(field_174879_c) == this && player.func_70092_e(field_174879_c.func_177958_n() + 0.5D, field_174879_c.func_177956_o() + 0.5D, field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
	}
}
