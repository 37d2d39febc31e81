// Stand-in for Minecraft 1.12.2's SPacketChunkData (the host): a chunk's blocks, set in the client's world.
package net.minecraft.network.play.server;

import java.util.Map;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.network.Packet;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;

public class SPacketChunkData implements Packet<Object> {
	private final Chunk chunk;

	public SPacketChunkData(Chunk chunk, int changedSectionFilter) { this.chunk = chunk; }

	public void apply(EntityPlayer player) {
		for (Map.Entry<BlockPos, IBlockState> e : chunk.getBlocks().entrySet()) player.field_70170_p.func_180501_a(e.getKey(), e.getValue(), 3);
	}
}
