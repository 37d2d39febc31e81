// Stand-in for Minecraft 1.12.2's Chunk (the host): a 16x16 column's blocks and tile entities, as the world gave them.
package net.minecraft.world.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class Chunk {
	private final World world;
	public final int field_76635_g;
	public final int field_76647_h;
	private final Map<BlockPos, IBlockState> blocks = new HashMap<BlockPos, IBlockState>();
	private final Map<BlockPos, TileEntity> tileEntities = new HashMap<BlockPos, TileEntity>();

	public Chunk(World world, int x, int z) {
		this.world = world;
		this.field_76635_g = x;
		this.field_76647_h = z;
	}

	public boolean contains(BlockPos pos) { return pos.func_177958_n() >> 4 == field_76635_g && pos.func_177952_p() >> 4 == field_76647_h; }
	public Map<BlockPos, IBlockState> getBlocks() { return blocks; }
	/**
	 * Only stores the state; Minecraft's Chunk returns the old state and updates height and light.
	 */
	public void func_177436_a(BlockPos pos, IBlockState state) { blocks.put(pos, state); }
	/**
	 * Only records the entity; Minecraft's Chunk also gives it the world and position and
	 * validates it.
	 */
	public void func_177426_a(BlockPos pos, TileEntity te) { tileEntities.put(pos, te); }
	public Map<BlockPos, TileEntity> func_177434_r() { return tileEntities; }
}
