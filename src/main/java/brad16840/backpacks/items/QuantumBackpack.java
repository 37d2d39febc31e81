package brad16840.backpacks.items;

import brad16840.backpacks.blocks.QuantumChest;
import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.common.BlockPos;
import brad16840.common.Common;
import brad16840.common.CommonProxy;
import brad16840.common.ContainerStack;
import brad16840.common.PacketHandler;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;

import java.util.ArrayList;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

/**
 * A backpack bound to a quantum chest: it opens the backpack held in that chest. Its tag keeps
 * the chest's place under "chest" (x, y, z, dimension).
 */
public class QuantumBackpack extends UniqueItem implements UniqueItem.OpenableItem
{
	public String field_77774_bZ;
	
	public QuantumBackpack(String unlocalizedName)
	{
		this.field_77774_bZ = unlocalizedName;
		this.func_77625_d(1);
		this.func_77637_a(CreativeTabs.field_78026_f);
		this.func_77655_b(unlocalizedName);
		field_77787_bX = true;
	}
	
	public static void setChest(ItemStack stack, BlockPos pos, int dimension)
	{
		NBTTagCompound tag = stack.func_77978_p();
		if (tag == null)
		{
			tag = new NBTTagCompound();
			stack.func_77982_d(tag);
		}
		NBTTagCompound chest = new NBTTagCompound();
		pos.writeToNBT(chest);
		chest.func_74768_a("dimension", dimension);
		tag.func_74782_a("chest", chest);
	}
	
	/**
	 * The bound chest's place, null when the stack is bound to none 
	 */
	public static BlockPos getChestPosition(ItemStack stack)
	{
		if (stack.func_77978_p() == null || !stack.func_77978_p().func_74764_b("chest"))
			return null;
		return BlockPos.readFromNBT(stack.func_77978_p().func_74775_l("chest"));
	}
	
	public static int getChestDimension(ItemStack stack)
	{
		return stack.func_77978_p() == null ? 0 : stack.func_77978_p().func_74775_l("chest").func_74762_e("dimension");
	}
	
	/**
	 * The id of the bound chest, "none" when there is none 
	 */
	public static String getInfo(ItemStack stack)
	{
		BlockPos pos = getChestPosition(stack);
		if (pos == null)
			return "none";
		return QuantumChestTileEntity.VirtualQuantumChest.getId(pos, getChestDimension(stack));
	}
	
	/**
	 * The chest at the place in the player's world, null when none stands there 
	 */
	public static QuantumChestTileEntity getTileEntity(EntityPlayer player, BlockPos chestPos)
	{
		if (chestPos == null)
			return null;
		TileEntity entity = player.field_70170_p.func_175625_s(chestPos.toVanilla());
		return entity instanceof QuantumChestTileEntity ? (QuantumChestTileEntity)entity : null;
	}
	
	/**
	 * Sends the player the data of the chest and of the backpack in it, so the client opens them too 
	 */
	public static void subscribeToChest(EntityPlayer player, String chestId)
	{
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
		data.subscribePlayer(player, chestId, tags, true);
		QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(player.field_70170_p, chestId);
		if (chest != null)
			data.subscribePlayer(player, chest.getBackpackId(player.field_70170_p, player.func_70005_c_()), tags, true);
		if (!tags.isEmpty())
			Common.channel.sendToPlayer(player, new PacketHandler.InventoryIdResponse("none", new ArrayList<Object>(), tags, -1, -1));
	}
	
	@Override
	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand)
	{
		ItemStack stack = player.func_184586_b(hand);
		if (!world.field_72995_K)
			open(player, stack, world);
		return new ActionResult(EnumActionResult.SUCCESS, stack);
	}
	
	@Override
	public boolean open(EntityPlayer player, ItemStack stack, World world)
	{
		if (world.field_72995_K)
			return true;
		subscribeToChest(player, getInfo(stack));
		Common.proxy.guiItem = stack;
		player.openGui("backpacks16840", CommonProxy.itemId, world, (int)player.field_70165_t, (int)player.field_70163_u, (int)player.field_70161_v);
		return true;
	}
	
	/**
	 * Opens the backpack held in the bound chest, which must stand in the player's dimension 
	 */
	@Override
	public StackableContainer openContainer(EntityPlayer player, IInventory parentInventory, int inventoryIndex, ItemStack stack, int stackId)
	{
		QuantumChestTileEntity chest = getTileEntity(player, getChestPosition(stack));
		if (chest == null || getChestDimension(stack) != player.field_71093_bK)
		{
			new Translatable("problem.quantumchest404").log(player);
			return null;
		}
		QuantumChestTileEntity.VirtualQuantumChest virtual = QuantumChestTileEntity.VirtualQuantumChest.getChest(player.field_70170_p, getInfo(stack));
		if (virtual != null && !virtual.canPlayerUse(player))
		{
			UniqueItemData.permissionError("use", QuantumChest.name).log(player);
			return null;
		}
		// The server sends the chest's chunk, so a client too far away to have it opens it too
		if (player instanceof EntityPlayerMP)
			chest.loadChunkForPlayer((EntityPlayerMP)player);
		// Rescanned so a client that just received the backpack's data finds it.
		chest.scanBackpack();
		return chest.openPreparedContainer(player, null);
	}
	
	@Override
	public Integer getPreferreredStack(ContainerStack container, int stackId)
	{
		return stackId;
	}
	
	/**
	 * A quantum backpack needs no id of its own 
	 */
	@Override
	public boolean ensureInventoryIdentifiers(EntityPlayer player, ItemStack stack)
	{
		return true;
	}
	
	@Override
	public boolean hasUniqueData()
	{
		return false;
	}
}
