/*
 * A block whose QuantumChestTileEntity holds one backpack. When used on the server it refuses if
 * the chest is busy; otherwise it updates the chest's virtual record, subscribes the player to the
 * chest id and opens GUI guiId, and it frees the chest again if no container opened. Breaking it
 * drops the stored backpack and, on the server, removes the virtual record.
 */
package brad16840.backpacks.blocks;

import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.ContainerStack;
import brad16840.common.Translatable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Holds one backpack, and hands out quantum backpacks that open it from anywhere.
 */
public class QuantumChest extends Block
{
	/**
	 * The id passed to openGui, which the proxy registered as GUI handler resolves.
	 */
	public static final int guiId = 6;
	public static Translatable name;
	
	public QuantumChest()
	{
		super(Material.field_151576_e);
		this.func_149711_c(2.5F);
		this.func_149647_a(CreativeTabs.field_78026_f);
		this.func_149663_c("quantum_chest");
		// name is static, so it is replaced each time a QuantumChest is constructed.
		name = new Translatable("tile.quantum_chest.name");
		name.toLowerCase = true;
	}
	
	/**
	 * Opens the chest's screen (GUI guiId) on the server 
	 */
	@Override
	public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ)
	{
		// The client answers true and leaves the work to the server.
		if (world.field_72995_K)
			return true;
		TileEntity entity = world.func_175625_s(pos);
		if (!(entity instanceof QuantumChestTileEntity))
			return false;
		QuantumChestTileEntity chest = (QuantumChestTileEntity)entity;
		// A busy chest gets a message, and true still ends the click.
		if (!chest.manuallyOpen(player))
		{
			new Translatable("problem.quantumchestbusy").send(player);
			return true;
		}
		// The virtual record is updated and the player subscribed before the screen opens.
		QuantumChestTileEntity.VirtualQuantumChest.update(chest);
		QuantumBackpack.subscribeToChest(player, chest.getChestId());
		player.openGui("backpacks16840", guiId, world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
		// Refused, he isn't using the chest
		if (!(player.field_71070_bA instanceof ContainerStack))
			chest.manuallyClose(player);
		return true;
	}
	
	@Override
	public void func_180663_b(World world, BlockPos pos, IBlockState state)
	{
		TileEntity entity = world.func_175625_s(pos);
		if (entity instanceof QuantumChestTileEntity)
		{
			if (!((QuantumChestTileEntity)entity).getBackpack().func_190926_b())
				func_180635_a(world, pos, ((QuantumChestTileEntity)entity).getBackpack());
			// Only the server removes the chest's virtual record; the backpack drop above runs on
			// both sides.
			if (!world.field_72995_K)
				QuantumChestTileEntity.VirtualQuantumChest.remove(world, ((QuantumChestTileEntity)entity).getChestId());
		}
		super.func_180663_b(world, pos, state);
	}
	
	@Override
	public boolean hasTileEntity(IBlockState state)
	{
		return true;
	}
	
	@Override
	public TileEntity createTileEntity(World world, IBlockState state)
	{
		return new QuantumChestTileEntity();
	}
}
