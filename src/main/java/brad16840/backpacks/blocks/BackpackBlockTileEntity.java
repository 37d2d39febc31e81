package brad16840.backpacks.blocks;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;

/**
 * A placed backpack: the backpack's stack and the colour it is drawn in.
 */
public class BackpackBlockTileEntity extends TileEntity
{
	public ItemStack backpack = ItemStack.field_190927_a;
	public int backpackType = 3;
	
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
