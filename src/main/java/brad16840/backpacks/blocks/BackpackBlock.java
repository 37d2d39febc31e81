/*
 * A block that stores a whole backpack stack in a BackpackBlockTileEntity. placeBlockAt puts the
 * block down facing the player and copies the stack and its colour into the tile entity. Using the
 * block opens that backpack on the server, and breaking it drops the stored stack. The facing is
 * the block's only state and is kept in metadata.
 */
package brad16840.backpacks.blocks;

import brad16840.common.UniqueItem;

import net.minecraft.block.Block;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import java.util.Random;

/**
 * A backpack put down as a block. It faces whoever placed it, opens its backpack when used
 * and drops the backpack when broken.
 */
public class BackpackBlock extends Block
{
	/**
	 * Cloth material with a hardness of 0.5.
	 */
	public BackpackBlock()
	{
		super(Material.field_151580_n);
		this.func_149711_c(0.5F);
		this.func_149663_c("backpack_block");
	}
	
	/**
	 * Puts the stack down as a backpack block on the clicked block's side, facing the player, and
	 * empties the hand that held it 
	 */
	public boolean placeBlockAt(ItemStack stack, EntityPlayer player, World world, BlockPos pos, EnumFacing side, float hitX, float hitY, float hitZ, EnumHand hand)
	{
		// A replaceable block such as tall grass is placed into; any other block makes the
		// backpack go to its neighbour on the clicked side.
		if (!world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos))
			pos = pos.func_177972_a(side);
		// Fails with false for an empty stack, an occupied target or a player who may not edit
		// there.
		if (stack.func_190926_b() || !world.func_175623_d(pos) || !player.func_175151_a(pos, side, stack))
			return false;
		// The opposite of the player's horizontal facing makes the front face the player; flag 3
		// updates neighbours and sends the change to clients.
		world.func_180501_a(pos, func_176223_P().func_177226_a(BlockHorizontal.field_185512_D, player.func_174811_aO().func_176734_d()), 3);
		TileEntity entity = world.func_175625_s(pos);
		// The colour index is the damage modulo 16, so damage 19 draws colour 3.
		if (entity instanceof BackpackBlockTileEntity)
		{
			((BackpackBlockTileEntity)entity).backpack = stack.func_77946_l();
			((BackpackBlockTileEntity)entity).backpackType = stack.func_77960_j() % 16;
			entity.func_70296_d();
		}
		// The server's hand is what counts; the client's follows it.
		if (!world.field_72995_K)
			player.func_184611_a(hand, ItemStack.field_190927_a);
		return true;
	}
	
	@Override
	public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ)
	{
		TileEntity entity = world.func_175625_s(pos);
		// Without a stored backpack this returns false and the click is handled as usual.
		if (!(entity instanceof BackpackBlockTileEntity) || ((BackpackBlockTileEntity)entity).backpack.func_190926_b())
			return false;
		if (!world.field_72995_K)
		{
			// The stored item is cast to OpenableItem, so it has to be one; the client only
			// returns true.
			ItemStack backpack = ((BackpackBlockTileEntity)entity).backpack;
			((UniqueItem.OpenableItem)backpack.func_77973_b()).open(player, backpack, world);
			entity.func_70296_d();
		}
		return true;
	}
	
	@Override
	public void func_180663_b(World world, BlockPos pos, IBlockState state)
	{
		TileEntity entity = world.func_175625_s(pos);
		// The stored stack is dropped before super.breakBlock, which removes the tile entity.
		if (entity instanceof BackpackBlockTileEntity && !((BackpackBlockTileEntity)entity).backpack.func_190926_b())
			func_180635_a(world, pos, ((BackpackBlockTileEntity)entity).backpack);
		super.func_180663_b(world, pos, state);
	}
	
	/**
	 * The block itself never drops anything; only the stored backpack comes out.
	 */
	public int func_149745_a(Random random)
	{
		return 0;
	}
	
	@Override
	public boolean hasTileEntity(IBlockState state)
	{
		return true;
	}
	
	@Override
	public TileEntity createTileEntity(World world, IBlockState state)
	{
		return new BackpackBlockTileEntity();
	}
	
	@Override
	protected BlockStateContainer func_180661_e()
	{
		return new BlockStateContainer(this, new IProperty[] { BlockHorizontal.field_185512_D });
	}
	
	@Override
	public IBlockState func_176203_a(int meta)
	{
		// Vertical indices are mapped to NORTH: meta 0 (down) gives NORTH, and meta 5 gives EAST.
		EnumFacing facing = EnumFacing.func_82600_a(meta);
		return func_176223_P().func_177226_a(BlockHorizontal.field_185512_D, facing.func_176740_k() == EnumFacing.Axis.Y ? EnumFacing.NORTH : facing);
	}
	
	@Override
	public int func_176201_c(IBlockState state)
	{
		// Writes the horizontal facing's index, 2 to 5, which getStateFromMeta turns back into the
		// same facing.
		return state.func_177229_b(BlockHorizontal.field_185512_D).func_176745_a();
	}
	
	/**
	 * Not opaque and not a full cube, so the faces of neighbouring blocks are still drawn.
	 */
	public boolean func_149662_c(IBlockState state)
	{
		return false;
	}
	
	@Override
	public boolean func_149686_d(IBlockState state)
	{
		return false;
	}
	
	public EnumBlockRenderType func_149645_b(IBlockState state)
	{
		// Drawn by the tile-entity renderer bound in Client.init rather than as a block model.
		return EnumBlockRenderType.ENTITYBLOCK_ANIMATED;
	}
}
