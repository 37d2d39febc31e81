// Stand-in for Minecraft 1.12.2's SPacketUpdateTileEntity (the host): a tile entity's data, handed to the client's tile entity at that position.
package net.minecraft.network.play.server;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.Packet;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public class SPacketUpdateTileEntity implements Packet<Object> {
	private final BlockPos blockPos;
	private final int tileEntityType;
	private final NBTTagCompound nbt;

	public SPacketUpdateTileEntity(BlockPos pos, int type, NBTTagCompound tag) {
		this.blockPos = pos;
		this.tileEntityType = type;
		this.nbt = tag.func_74737_b();
	}

	public NBTTagCompound func_148857_g() { return nbt; }

	public void apply(EntityPlayer player) {
		TileEntity te = player.field_70170_p.func_175625_s(blockPos);
		if (te != null) te.onDataPacket(null, this);
	}
}
