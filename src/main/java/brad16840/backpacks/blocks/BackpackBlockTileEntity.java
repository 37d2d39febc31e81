package brad16840.backpacks.blocks;

import brad16840.common.UniqueItem;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.IInventoryChangedListener;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;

/**
 * A placed backpack: the backpack's stack and the colour it is drawn in.
 */
public class BackpackBlockTileEntity extends TileEntity implements UniqueItem.BaseInventoryProvider, IInventoryChangedListener
{
	public ItemStack backpack = ItemStack.field_190927_a;
	public int backpackType = 3;
	
	public BackpackBlockTileEntity()
	{
		// Searched beside the player's inventory, so a dye or a name tag used in the open backpack
		// reaches the placed stack and the backpacks inside it
		UniqueItem.registerBaseInventoryProvider(this);
	}
	
	/** The placed stack in a slot of its own, while the block is in the player's world */
	@Override
	public IInventory getInventory(EntityPlayer player)
	{
		if (field_145846_f || player.field_70170_p != field_145850_b)
			return null;
		InventoryBasic inventory = new InventoryBasic("backpack", false, 1);
		inventory.func_70299_a(0, backpack);
		inventory.func_110134_a(this);
		return inventory;
	}
	
	/**
	 * The placed stack was changed there (dyed or renamed): the block takes its colour, and the
	 * clients are sent it
	 */
	@Override
	public void func_76316_a(IInventory inventory)
	{
		backpack = inventory.func_70301_a(0);
		backpackType = backpack.func_77960_j() % 16;
		func_70296_d();
		IBlockState state = field_145850_b.func_180495_p(field_174879_c);
		field_145850_b.func_184138_a(field_174879_c, state, state, 3);
	}
	
	@Override
	public void func_145839_a(NBTTagCompound nbt)
	{
		super.func_145839_a(nbt);
		backpack = new ItemStack(nbt.func_74775_l("backpack"));
		backpackType = nbt.func_74762_e("backpackType");
	}
	
	@Override
	public NBTTagCompound func_189515_b(NBTTagCompound nbt)
	{
		super.func_189515_b(nbt);
		nbt.func_74782_a("backpack", backpack.func_77955_b(new NBTTagCompound()));
		nbt.func_74768_a("backpackType", backpackType);
		return nbt;
	}
	
	@Override
	public SPacketUpdateTileEntity func_189518_D_()
	{
		return new SPacketUpdateTileEntity(field_174879_c, 3, func_189517_E_());
	}
	
	@Override
	public NBTTagCompound func_189517_E_()
	{
		return func_189515_b(new NBTTagCompound());
	}
	
	@Override
	public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt)
	{
		func_145839_a(pkt.func_148857_g());
	}
}
