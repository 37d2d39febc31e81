// Stand-in for Minecraft 1.12.2's BlockChest (the host): a chest block with its tile entity, joined with a chest beside it.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.inventory.InventoryLargeChest;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ILockableContainer;
import net.minecraft.world.World;

/**
 * Counts the chest as blocked only by a block above whose func_149721_r is true, where the game
 * also blocks a chest that has an ocelot sitting on it.
 */
public class BlockChest extends Block {
	public BlockChest() { super(Material.field_151575_d); }

	public boolean func_149721_r(IBlockState state) { return false; }
	public boolean hasTileEntity(IBlockState state) { return true; }
	public TileEntity createTileEntity(World world, IBlockState state) { return new TileEntityChest(); }

	public ILockableContainer func_180676_d(World world, BlockPos pos) {
		TileEntity te = world.func_175625_s(pos);
		if (!(te instanceof TileEntityChest) || isBlocked(world, pos)) return null;
		ILockableContainer container = (TileEntityChest)te;
		for (EnumFacing side : new EnumFacing[] { EnumFacing.NORTH, EnumFacing.SOUTH, EnumFacing.WEST, EnumFacing.EAST }) {
			BlockPos other = pos.func_177972_a(side);
			if (world.func_180495_p(other).func_177230_c() != this) continue;
			if (isBlocked(world, other)) return null;
			TileEntity te2 = world.func_175625_s(other);
			if (te2 instanceof TileEntityChest) {
				container = side == EnumFacing.WEST || side == EnumFacing.NORTH ? new InventoryLargeChest("container.chestDouble", (TileEntityChest)te2, container) : new InventoryLargeChest("container.chestDouble", container, (TileEntityChest)te2);
			}
		}
		return container;
	}

	private boolean isBlocked(World world, BlockPos pos) {
		BlockPos up = pos.func_177984_a();
		return world.func_180495_p(up).func_177230_c().func_149721_r(world.func_180495_p(up));
	}
}
