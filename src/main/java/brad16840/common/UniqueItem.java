package brad16840.common;

import brad16840.common.gui.ChestContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * An item whose stacks each carry an id (a UUID in the tag "stackId" and one lore line
 * "BCMod: <id>"); what belongs to the item is kept under that id in UniqueItemData.
 */
public abstract class UniqueItem extends Item {
	/** An item whose stacks change with where they are shown (an open backpack looks open) */
	public interface UpdatableItem {
		public void updateItemStack(StackableContainer.ContainerSlotInterface slot, ItemStack stack);
	}
	
	/** An item that opens a container */
	public interface OpenableItem {
		public boolean open(EntityPlayer player, ItemStack stack, World world);
		public StackableContainer openContainer(EntityPlayer player, IInventory parentInventory, int inventoryIndex, ItemStack stack, int stackId);
		public Integer getPreferreredStack(ContainerStack container, int stackId);
		public boolean ensureInventoryIdentifiers(EntityPlayer player, ItemStack stack);
	}
	
	/** An item holding an inventory of the given container type */
	public interface ContainerItem {
		public String getContainerItemType();
		public int getSlotWidth(World world, NBTTagCompound tag, String uuid);
		public int getSlotHeight(World world, NBTTagCompound tag, String uuid);
		/** Whether a player subscribed to the item is also subscribed to the unique items inside it */
		public boolean subscribeToContents();
	}
	
	/** An item whose contents can be viewed by id */
	public interface ViewableItem {
		public StackableContainer viewItem(EntityPlayer player, String id, int playerInventorySlot);
	}
	
	/** Gives an inventory a player has open, in which unique items are looked for */
	public interface BaseInventoryProvider {
		public IInventory getInventory(EntityPlayer player);
	}
	
	public interface ItemStackCallback {
		public void callback(ItemStack stack);
	}
	
	private static HashMap<String, ContainerItem> containerTypes = new HashMap<String, ContainerItem>();
	private static Set<BaseInventoryProvider> baseInventoryProviders = Collections.newSetFromMap(new WeakHashMap<BaseInventoryProvider, Boolean>());
	
	public UniqueItem() {
		if(this instanceof ContainerItem) containerTypes.put(((ContainerItem)this).getContainerItemType(), (ContainerItem)this);
	}
	
	/** Whether the item keeps data under its own id (a quantum backpack keeps none) */
	public boolean hasUniqueData() {
		return true;
	}
	
	/**
	 * Called on the server when a stack gets its id. Its data starts as a copy of the stack's tag
	 * (without the id), so what an older stack carried is kept.
	 */
	public void onIdentification(EntityPlayer player, ItemStack stack, String uuid) {
		if(!hasUniqueData()) return;
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		if(data.getItemData(uuid, false) != null) return;
		NBTTagCompound tag = stack.func_77942_o() ? stack.func_77978_p().func_74737_b() : new NBTTagCompound();
		tag.func_82580_o("stackId");
		tag.func_82580_o("Lore");
		data.items.put(uuid, tag);
		data.markItemDirty(uuid);
	}
	
	/** Using an openable item on a chest or other inventory block opens the chest beside the item */
	@Override
	public EnumActionResult onItemUseFirst(EntityPlayer player, World world, BlockPos pos, EnumFacing side, float hitX, float hitY, float hitZ, EnumHand hand) {
		if(player.func_70093_af() || !(this instanceof OpenableItem)) return EnumActionResult.PASS;
		Block block = world.func_180495_p(pos).func_177230_c();
		// A quantum chest opens its own screen, as with an empty hand
		if((block != Blocks.field_150486_ae && block != Blocks.field_150477_bB && !(world.func_175625_s(pos) instanceof IInventory)) || block == Common.quantumChest) return EnumActionResult.PASS;
		IInventory inventory = ChestContainer.getInventory(player, world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
		if(inventory == null) return EnumActionResult.FAIL;
		ItemStack stack = player.func_184586_b(hand);
		if(!((OpenableItem)this).ensureInventoryIdentifiers(player, stack)) return EnumActionResult.SUCCESS;
		if(world.field_72995_K) return EnumActionResult.SUCCESS;
		Common.proxy.guiItem = stack;
		// The chest at x, y, z in one stack (fromChest set), the item in guiItem in the other
		player.openGui("backpacks16840", CommonProxy.itemBesideChestId, world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
		return EnumActionResult.SUCCESS;
	}
	
	public static String getIdentifier(ItemStack stack) {
		if(stack == null || stack.func_190926_b() || !stack.func_77942_o() || !stack.func_77978_p().func_150297_b("stackId", 8)) return "none";
		return stack.func_77978_p().func_74779_i("stackId");
	}
	
	public static boolean hasIdentifier(ItemStack stack) {
		return !getIdentifier(stack).equals("none");
	}
	
	/** Writes the id and its one lore line; on the server the item then takes up its data */
	public static void setIdentifier(EntityPlayer player, ItemStack stack, String uuid) {
		NBTTagCompound tag = stack.func_77978_p();
		if(tag == null) {
			tag = new NBTTagCompound();
			stack.func_77982_d(tag);
		}
		tag.func_74778_a("stackId", uuid);
		NBTTagList lore = tag.func_150295_c("Lore", 8);
		NBTTagList nlore = new NBTTagList();
		for(int i = 0; i < lore.func_74745_c(); i++)
			if(!isUUID(lore.func_150307_f(i))) nlore.func_74742_a(new NBTTagString(lore.func_150307_f(i)));
		nlore.func_74742_a(new NBTTagString("BCMod: " + uuid));
		tag.func_74782_a("Lore", nlore);
		if(!player.field_70170_p.field_72995_K && stack.func_77973_b() instanceof UniqueItem)
			((UniqueItem)stack.func_77973_b()).onIdentification(player, stack, uuid);
	}
	
	/** True for a lore line "BCMod: " followed by a UUID */
	public static boolean isUUID(String line) {
		return line != null && line.matches("BCMod: [0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
	}
	
	/** "modid:name" of a registered item */
	public static String getDescriptor(Item item) {
		ResourceLocation name = Item.field_150901_e.func_177774_c(item);
		return name == null ? "unknown" : name.toString();
	}
	
	public static String getDescriptor(Block block) {
		ResourceLocation name = Block.field_149771_c.func_177774_c(block);
		return name == null ? "unknown" : name.toString();
	}
	
	/** A stack of the named item or block; a name that nothing registers gives an UnknownItem keeping it */
	public static ItemStack getItemStack(String name, int metadata, int count) {
		if(name.isEmpty()) return ItemStack.field_190927_a;
		return UnknownItem.wrap(name, metadata, count);
	}
	
	public static ContainerItem getContainerType(String type) {
		return containerTypes.get(type);
	}
	
	public static void registerBaseInventoryProvider(BaseInventoryProvider provider) {
		baseInventoryProviders.add(provider);
	}
	
	/** The player's inventory and the inventories the player has open beside it */
	public static ArrayList<IInventory> getBaseInventories(EntityPlayer player) {
		ArrayList<IInventory> inventories = new ArrayList<IInventory>();
		inventories.add(player.field_71071_by);
		for(BaseInventoryProvider provider : new ArrayList<BaseInventoryProvider>(baseInventoryProviders)) {
			if(provider instanceof StackableContainer && ((StackableContainer)provider).container != player.field_71070_bA) continue;
			IInventory inventory = provider.getInventory(player);
			if(inventory != null && !inventories.contains(inventory)) inventories.add(inventory);
		}
		return inventories;
	}
	
	/** The inventory, among the player's base inventories and the unique items inside them, holding the item */
	public static IInventory findInventoryContaining(EntityPlayer player, String id) {
		return findInventoryContaining(player, id, new ArrayList<String>());
	}
	
	/** As above; path ends holding the ids of the unique items the search went down through to the found inventory */
	public static IInventory findInventoryContaining(EntityPlayer player, String id, ArrayList<String> path) {
		for(IInventory inventory : getBaseInventories(player)) {
			IInventory found = getInventoryContaining(inventory, player.field_70170_p, id, path);
			if(found != null) return found;
		}
		return null;
	}
	
	public static IInventory getInventoryContaining(IInventory inventory, String id) {
		World world = inventory instanceof UniqueItemInventory ? ((UniqueItemInventory)inventory).world : inventory instanceof InventoryPlayer ? ((InventoryPlayer)inventory).field_70458_d.field_70170_p : inventory instanceof TileEntity ? ((TileEntity)inventory).func_145831_w() : null;
		return getInventoryContaining(inventory, world, id, new ArrayList<String>());
	}
	
	/** As above, the unique items inside the inventory read from the world given (none: not searched) */
	private static IInventory getInventoryContaining(IInventory inventory, World world, String id, ArrayList<String> path) {
		if(inventory == null) return null;
		for(int i = 0; i < inventory.func_70302_i_(); i++)
			if(getIdentifier(inventory.func_70301_a(i)).equals(id)) return inventory;
		if(world == null) return null;
		for(int i = 0; i < inventory.func_70302_i_(); i++) {
			ItemStack stack = inventory.func_70301_a(i);
			String inner = getIdentifier(stack);
			if(!(stack.func_77973_b() instanceof ContainerItem) || inner.equals("none") || path.contains(inner)) continue;
			path.add(inner);
			IInventory found = getInventoryContaining(UniqueItemInventory.getInventory(null, world, inner), world, id, path);
			if(found != null) return found;
			path.remove(inner);
		}
		return null;
	}
	
	public static ItemStack getItem(IInventory inventory, String id) {
		if(inventory != null)
			for(int i = 0; i < inventory.func_70302_i_(); i++)
				if(getIdentifier(inventory.func_70301_a(i)).equals(id)) return inventory.func_70301_a(i);
		return ItemStack.field_190927_a;
	}
	
	public static ItemStack findItem(EntityPlayer player, String id) {
		return getItem(findInventoryContaining(player, id), id);
	}
	
	/** Changes the item's stack where it is kept, then saves that inventory */
	public static boolean modifyItem(EntityPlayer player, String id, ItemStackCallback callback) {
		IInventory inventory = findInventoryContaining(player, id);
		ItemStack stack = getItem(inventory, id);
		if(stack.func_190926_b()) return false;
		callback.callback(stack);
		if(inventory instanceof UniqueItemInventory) ((UniqueItemInventory)inventory).saveInventory();
		else inventory.func_70296_d();
		return true;
	}
}
