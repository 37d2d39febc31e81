package brad16840.backpacks.blocks;

import brad16840.backpacks.QuantumContainer;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.BlockPos;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.Logger;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketChunkData;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkWatchEvent;

/**
 * A quantum chest is a block which can be placed and used normally, as long as there is
 * only one player accessing it. When other players try to access it while another player 
 * has access to it, or they have open quantum backpacks that are linked to this chest,
 * then they will be logged that it is busy or they can't open a quantum backpack until
 * the quantum chest that the quantum backpack is locked to is available again. 
 *
 */
public class QuantumChestTileEntity extends TileEntity implements IInventory, ITickable
{
	/**
	 * The one slot's stack; when it holds a QuantumBackpack, openPreparedContainer,
	 * refreshContainer and saveBackpackChain all refuse to work.
	 */
	private ItemStack backpack = ItemStack.field_190927_a;
	/**
	 * Guids found by the last scanBackpack. openPreparedContainer opens only these, so it must be
	 * rebuilt whenever the slot changes.
	 */
	private HashSet<String> ids = new HashSet<String>();
	/**
	 * Keyed by guid so every player opening the same backpack shares one container. Weak values:
	 * this map never keeps a container alive, and cleared entries are pruned wherever it is
	 * walked.
	 */
	private HashMap<String, WeakReference<QuantumContainer>> openContainers = new HashMap<String, WeakReference<QuantumContainer>>();
    
	public ArrayList<WeakReference<EntityPlayer>> forceLoadedPlayers = new ArrayList<WeakReference<EntityPlayer>>();
	
	/* The player who is directly using the chest, replaced when another player manually opens it */
	private WeakReference<EntityPlayer> manualUser = null;
	/* Used by the client to log a message of who is currently using the chest remotely */
	private String manualUserName = null;
	
	/**
	 * Marks the player as directly using the chest, unless another player already is 
	 * or an open quantum container still has players 
	 */
	public boolean manuallyOpen(EntityPlayer player)
	{
		// A reference whose player was collected also fails here, because null differs from
		// player. isManuallyOpened is what clears such a reference.
		if (manualUser != null && manualUser.get() != player)
			return false;
		// Collected containers are pruned on the way. One with any player left blocks manual use,
		// so a chest and a backpack never edit the same items at once.
		if (openContainers.size() > 0)
		{
			Iterator iter = openContainers.entrySet().iterator();
		    while (iter.hasNext()) 
		    {
		        Map.Entry pairs = (Map.Entry)iter.next();
		        QuantumContainer container = ((WeakReference<QuantumContainer>)(pairs.getValue())).get();
		        if (container == null)
		        {
		        	iter.remove();
		        	continue;
		        }
		        if (container.players.size() > 0)
		        	return false;
		    }
		}
		manualUser = new WeakReference<EntityPlayer>(player);
		return true;
	}
	/**
	 * Clears the user whoever it is; the argument is not compared.
	 */
	public void manuallyClose(EntityPlayer player)
	{
		manualUser = null;
	}
	
	/**
	 * Gets the number of slots in the inventory.
	 */
	@Override
	public int func_70302_i_()
	{ return 1; }
	
	public boolean func_191420_l()
	{ return backpack.func_190926_b(); }
	
	/**
	 * Sets the held backpack 
	 */
	public void setBackpack(EntityPlayer player, ItemStack backpack)
	{
		this.backpack = backpack;
		scanBackpack();
	}
	/**
	 * Gets the backpack currently being held in this inventory 
	 */
	public ItemStack getBackpack()
	{ return backpack; }
	/**
	 * Gets the backpack in slot 0 
	 */
	@Override
	public ItemStack func_70301_a(int slot)
	{ 
		if (slot == 0)
			return backpack; 
		else
			return ItemStack.field_190927_a;
	}
	/**
	 * Splits off up to the given amount from the backpack stack 
	 */
	public ItemStack func_70298_a(int slot, int amount)
	{ 
		if (slot == 0)
			if (!backpack.func_190926_b())
			{
				// At or below the requested amount the whole stack leaves and the slot empties;
				// otherwise a part is split off.
				if (backpack.func_190916_E() <= amount)
				{
					ItemStack itemstack = backpack;
					backpack = ItemStack.field_190927_a;
					this.func_70296_d();
					return itemstack;
				}
				else
				{
					ItemStack itemstack = backpack.func_77979_a(amount);
					if (backpack.func_190916_E() == 0)
						backpack = ItemStack.field_190927_a;
					this.func_70296_d();
					return itemstack;
				}
			}
			else
			{
				return ItemStack.field_190927_a;
			}
		else
		{
			return ItemStack.field_190927_a;
		}
	}
	/**
	 * Never hands out a stack here 
	 */ 
	public ItemStack func_70304_b(int slot)
	{ return ItemStack.field_190927_a; }
	/**
	 * Sets the backpack yo 
	 */
	public void func_70299_a(int slot, ItemStack stack)
	{ 
		if (slot == 0)
		{
			backpack = stack;
			if (stack != null)
				if (stack.func_190916_E() > func_70297_j_())
				{
					stack.func_190920_e(func_70297_j_());
				}
			this.func_70296_d();
		}
		else
		{
			return;
		}
	}
	/**
	 * Just returns the display name 
	 */
	public String func_70005_c_()
	{ return "quantumChest"; }
	public boolean func_145818_k_()
	{ return false; }
	public ITextComponent func_145748_c_()
	{ return new TextComponentString(func_70005_c_()); }
	/**
	 * Reads the backpack and the manual user name from NBT 
	 */
	@Override
	public void func_145839_a(NBTTagCompound nbt)
	{
		super.func_145839_a(nbt);
		NBTTagList items = nbt.func_150295_c("Items", 10);
		for (int i = 0; i < items.func_74745_c(); i++)
		{
			NBTTagCompound itemTag = items.func_150305_b(i);
			// The mask reads the byte as unsigned, e.g. a stored -1 becomes 255, so only a stored
			// 0 fills the slot.
			int slot = itemTag.func_74771_c("Slot") & 255;
			if (slot == 0)
				backpack = new ItemStack(itemTag);
		}
		// A missing key must reset the name. onDataPacket sends every update through here, so
		// otherwise an old name would keep blocking openPreparedContainer.
		if (!nbt.func_74764_b("manualUserName"))
			manualUserName = null;
		else
			manualUserName = nbt.func_74779_i("manualUserName");
		// Rebuilt here because loading replaces the backpack without going through func_70296_d().
		scanBackpack();
	}
	/**
	 * Writes the backpack and, on the server, the manual user name to NBT 
	 */
	@Override
	public NBTTagCompound func_189515_b(NBTTagCompound nbt)
	{ 
		super.func_189515_b(nbt);
		NBTTagList items = new NBTTagList();
		if (!backpack.func_190926_b())
		{
			NBTTagCompound itemTag = new NBTTagCompound();
			itemTag.func_74774_a("Slot", (byte)0);
			backpack.func_77955_b(itemTag);
			items.func_74742_a(itemTag);
		}
		nbt.func_74782_a("Items", items);
		// The name is written only on the server. An absent or collected user removes the key,
		// which readers take as "no manual user".
		if (field_145850_b == null || !field_145850_b.field_72995_K)
			if (manualUser == null || manualUser.get() == null)
			{
				nbt.func_82580_o("manualUserName");
			}
			else
				nbt.func_74778_a("manualUserName", manualUser.get().func_70005_c_());
		return nbt;
	}
	/**
	 * The largest stack that can be stored inside 
	 */
	public int func_70297_j_()
	{ return 64; }
	/**
	 * Only allowing interactions that are within range while the chest isn't otherwise in use 
	 */
	public boolean func_70300_a(EntityPlayer player)
	{
		if (field_145850_b.func_175625_s(field_174879_c) != this)
		{
			return false;
		}
		else if (isBeingUsed())
		{
			return false;
		}
		else
		{
			return player.func_70092_e((double)field_174879_c.func_177958_n() + 0.5D, (double)field_174879_c.func_177956_o() + 0.5D, (double)field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
		}
	}
	@Override
	public void func_145836_u()
	{ 
		super.func_145836_u();
	}
	/**
	 * Every 20 ticks, drops open containers that are gone and checks the players of the rest 
	 */
	@Override
	public void func_73660_a()
    {
		ticksSinceSync++;
		// Runs on every 20th call. The checks walk players' inventories, so they are not done
		// every tick.
		if (ticksSinceSync % 20 == 0)
    	{
			Iterator iter = openContainers.entrySet().iterator();
		    while (iter.hasNext()) 
		    {
		        Map.Entry pairs = (Map.Entry)iter.next();
		        QuantumContainer container = ((WeakReference<QuantumContainer>)(pairs.getValue())).get();
		        if (container == null)
		        {
		        	iter.remove();
		        	continue;
		        }
		        container.checkPlayers();
		    }
    	}
    }
	public void func_174889_b(EntityPlayer player)
	{ }
	public void func_174886_c(EntityPlayer player)
	{ }
	public int func_174887_a_(int id)
	{ return 0; }
	public void func_174885_b(int id, int value)
	{ }
	public int func_174890_g()
	{ return 0; }
	public void func_174888_l()
	{ backpack = ItemStack.field_190927_a; }
	/**
	 * Only backpacks and quantum backpacks may go into slot 0 
	 */
	public boolean func_94041_b(int slot, ItemStack stack)
	{
		if (slot == 0 && (stack.func_77973_b() instanceof Backpack || stack.func_77973_b() instanceof QuantumBackpack))
			return true;
		else
			return false;
	}
	@Override
	public void func_145829_t()
	{
		super.func_145829_t();
		func_145836_u();
		scanBackpack();
	}
	/**
	 * Returns whether a player is directly using the chest. On the server, a user who is dead, 
	 * out of range or no longer in a container stack is closed and cleared 
	 */
	public boolean isManuallyOpened()
	{
		if (field_145850_b.field_72995_K)
			return manualUser != null;
		if (manualUser != null)
		{
			if (manualUser.get() == null)
			{
				manualUser = null;
				return false;
			}
			EntityPlayer player = manualUser.get();
			if (player != null)
				if (player.field_70128_L || (player.func_70092_e((double)field_174879_c.func_177958_n() + 0.5D, (double)field_174879_c.func_177956_o() + 0.5D, (double)field_174879_c.func_177952_p() + 0.5D) > 64.0D) || ((!(player.field_71070_bA instanceof ContainerStack))))
				{
					if (manualUser == null || manualUser.get() == null)
					{
						manualUserName = "a ghost?";
					}
					else
						manualUserName = manualUser.get().func_70005_c_();
					if (!field_145850_b.field_72995_K)
						if (player.field_71070_bA instanceof ContainerStack)//If we're still open, schedule closing
							player.func_71053_j();
					manualUser = null;
					return true;
				}
				else
				{
					if (manualUser == null || manualUser.get() == null)
					{
						manualUserName = "a ghost?";
					}
					else
						manualUserName = manualUser.get().func_70005_c_();
					return true;
				}
		}
		// Reached only when there was no manual user.
		manualUser = null;
		return false;
	}
	/**
	 * Returns whether the quantum chest is currently in use or not 
	 */
	public boolean isBeingUsed()
	{
		if (isManuallyOpened())
			return true;
		if (openContainers.size() > 0)
		{
			Iterator iter = openContainers.entrySet().iterator();
		    while (iter.hasNext()) 
		    {
		        Map.Entry pairs = (Map.Entry)iter.next();
		        QuantumContainer container = ((WeakReference<QuantumContainer>)(pairs.getValue())).get();
		        if (container == null)
		        {
		        	iter.remove();
		        	continue;
		        }
		        if (container.players.size() > 0)
		        	return true;
		    }
		}
		// Reached only when no live container has players. Emptied entries are dropped too, so the
		// next open builds a fresh container.
		openContainers.clear();
	    return false;
	}
	/**
	 * Rescans the backpack whenever the inventory changes 
	 */
	@Override
	public void func_70296_d()
	{ 
		// Rescanned before super.func_70296_d() so the ids check in openPreparedContainer always sees the
		// current contents.
		scanBackpack();
		super.func_70296_d(); 
		VirtualQuantumChest.update(this);
	}
	
	private int ticksSinceSync;
	
	/**
	 * Collects the ids of every container item nested inside the given stack 
	 */
	private void scanSubBackpack(IInventory parentInventory, ItemStack stack)
	{
		// A guid of "none" ends the scan; nested inventories use the enclosing inventory as
		// parent, so the recursion follows the nesting depth.
		String guid = UniqueItem.getIdentifier(stack);
		if (stack != null)
		{
			if (stack.func_77973_b() instanceof UniqueItem.ContainerItem)
			{
				if (guid.equals("none"))
					return;
				UniqueItemInventory inventory = UniqueItemInventory.getInventory(null, field_145850_b, guid);
				if (inventory == null)
					return;
				ids.add(guid);
				for (int i = 0; i < inventory.func_70302_i_(); i++)
				{
					stack = inventory.func_70301_a(i);
					if (stack != null)
						if (stack.func_77973_b() instanceof UniqueItem.ContainerItem)
							scanSubBackpack(inventory, stack);
				}
			}
		}
	}
	/**
	 * This checks the immediate backpack, and then goes inside all quantum backpacks, 
	 * backpacks, etc. looking for valid quantum containers to add to our ids list 
	 */
	public void scanBackpack()
	{
		// Cleared first so an emptied slot leaves no openable ids.
		ids.clear();
		if (backpack.func_190926_b() || field_145850_b == null)
			return;
		scanSubBackpack(this, backpack);
	}
	/**
	 * Opens and returns a quantum container up until the point that its items are needed, 
	 * parameter must be: a valid backpack inside our quantum chest that is not a nested quantum backpack  
	 * the chest must not be in use
	 */
	public QuantumContainer openPreparedContainer(EntityPlayer player, String guid)
	{
		// On the client, only the name received through NBT can be checked; otherwise the live
		// state is checked, and that may refresh the name.
		if (field_145850_b.field_72995_K)
		{
			if (manualUserName != null)
			{
				Logger.log(player, "This quantum backpack can't be opened because its quantum chest is being modified by " + manualUserName);
				return null;
			}
		}
		else
		{
			if (isManuallyOpened())
			{
				Logger.sendLogToPlayer(player, "This quantum backpack can't be opened because its quantum chest is being modified by " + manualUserName);
				return null;
			}
		}
		if (backpack.func_190926_b() || backpack.func_77973_b() instanceof QuantumBackpack)
			return null;
		// A null guid means the backpack held directly in the slot.
		if (guid == null)
			guid = UniqueItem.getIdentifier(backpack);
		if (!ids.contains(guid))
			return null;
		if (openContainers.containsKey(guid))
		{
			// A container someone has open is reused; one nobody has (its contents may have
			// changed since) or a collected one is dropped and rebuilt below.
			if (openContainers.get(guid).get() != null && !openContainers.get(guid).get().players.isEmpty())
			{
				QuantumContainer container = openContainers.get(guid).get();
				container.onOpened(player);
				return container;
			}
			else
			{
				openContainers.remove(guid);
			}
		}
		IInventory parentInventory = UniqueItem.getInventoryContaining(this, guid);
		ItemStack stack = UniqueItem.getItem(parentInventory, guid);
		// Only Backpack items get a container, not other container items.
		if (stack != null && (stack.func_77973_b() instanceof Backpack))
		{
			UniqueItemInventory inventory = UniqueItemInventory.createInventory(Common.backpack, player, guid);
			if (inventory == null)
				return null;
			NBTTagCompound tag = UniqueItemData.get(field_145850_b).getItemData(guid, false);
			QuantumContainer container = new QuantumContainer(
					Backpack.getBackpackSize(field_145850_b, tag, guid, true), Backpack.getBackpackSize(field_145850_b, tag, guid, false), 
					new BlockPos(field_174879_c), field_145850_b.field_73011_w.getDimension(), inventory, new ArrayList<String>(Collections.singletonList(guid)));
			openContainers.put(guid, new WeakReference<QuantumContainer>(container));
			container.onOpened(player);
			return container;
		}
		return null;
	}
	/**
	 * Refreshes the container's name and inventory from the backpack inside this chest, 
	 * returns false if it can't 
	 */
	public boolean refreshContainer(QuantumContainer container)
	{
		// Its entry is dropped so a later open cannot reuse a container cut off from this chest.
		if (backpack.func_190926_b() || backpack.func_77973_b() instanceof QuantumBackpack)
		{
			openContainers.remove(container.getId());
			return false;
		}
		String guid = container.getId();
		IInventory parentInventory = UniqueItem.getInventoryContaining(this, guid);
		ItemStack stack = UniqueItem.getItem(parentInventory, guid);
		if (stack.func_190926_b())
			container.name = "???"; 
		else
			container.name = stack.func_82833_r();
		return container.inventory.refreshInventory();
	}
	/**
	 * Saves any modifications made to the quantum container inventory into the backpack's data 
	 */
	public void saveBackpackChain(QuantumContainer container)
	{
		// Locked on this chest so saves through it do not interleave.
		synchronized(this)
		{
			if (backpack.func_190926_b() || backpack.func_77973_b() instanceof QuantumBackpack)
				return;
			container.inventory.saveInventory();
		}
	}
	
	/* Custom tile entity syncing */
	
	@Override
    public SPacketUpdateTileEntity func_189518_D_()
    {
        NBTTagCompound nbttagcompound = new NBTTagCompound();
        func_189515_b(nbttagcompound);
        return new SPacketUpdateTileEntity(field_174879_c, 3, nbttagcompound);
    }

	@Override
    public NBTTagCompound func_189517_E_()
    {
        return func_189515_b(new NBTTagCompound());
    }

    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt)
    {
    	// Client copies are filled by the same reader the save uses.
    	func_145839_a(pkt.func_148857_g());
    }
    
    /**
     * Sends only this chest's update packet to a player who was force-loaded already, 
     * otherwise sends the chest's whole chunk with its tile entities 
     */
    public void loadChunkForPlayer(EntityPlayerMP player)
    {
    	// A player already on the list gets only this chest's packet and is taken off. Cleared
    	// references are pruned on the way.
    	for (Iterator<WeakReference<EntityPlayer>> iterator = forceLoadedPlayers.iterator(); iterator.hasNext();) 
    	{
    		WeakReference<EntityPlayer> playerRef = iterator.next();
    		if (playerRef == null || playerRef.get() == null)
    			iterator.remove();
    		else if (playerRef.get() == player)
    		{
    			// Removing through the list is followed at once by return, so the iterator is not
    			// used again.
    			forceLoadedPlayers.remove(playerRef);
    			SPacketUpdateTileEntity packet = this.func_189518_D_();
        		if (packet != null)
        		{
        			player.field_71135_a.func_147359_a(packet);
        		}
        		return;
    		}
    	}
    	ArrayList<Chunk> chunkList = new ArrayList<Chunk>();
        ArrayList<TileEntity> tileEntities = new ArrayList<TileEntity>();
            // Shifting by 4 divides by 16 rounding down, e.g. 37 >> 4 = 2 and -1 >> 4 = -1.
            ChunkPos chunkCoord = new ChunkPos(field_174879_c.func_177958_n() >> 4, field_174879_c.func_177952_p() >> 4);
            if (field_145850_b.func_175667_e(chunkCoord.func_180331_a(0, 0, 0)))
            {
                chunkList.add(field_145850_b.func_72964_e(chunkCoord.field_77276_a, chunkCoord.field_77275_b));
                // For chunk 2 the range is 32 to 47, with 0 to 256 on the middle axis.
                tileEntities.addAll(chunkList.get(0).func_177434_r().values());
            }
        if (!chunkList.isEmpty())
        {
        	// The chunk packet goes first, then its tile entity packets, then the chunk is marked
        	// as watched and Forge's Watch event is posted.
        	player.field_71135_a.func_147359_a(new SPacketChunkData(chunkList.get(0), 65535));
        	Iterator iterator;
        	//tile entity update packets
            iterator = tileEntities.iterator();
            while (iterator.hasNext())
            {
                TileEntity tileentity = (TileEntity)iterator.next();
                if (tileentity != null)
                {
                	SPacketUpdateTileEntity packet = tileentity.func_189518_D_();
                    if (packet != null)
                    {
                        player.field_71135_a.func_147359_a(packet);
                    }
                }
            }
        	//register the chunks as watched by the player
            iterator = chunkList.iterator();
            while (iterator.hasNext())
            {
                Chunk chunk = (Chunk)iterator.next();
                MinecraftForge.EVENT_BUS.post(new ChunkWatchEvent.Watch(chunk, player));
            }
        }
    }
    
    /**
     * The id this chest goes by, made from where it stands 
     */
    public String getChestId()
    {
    	return VirtualQuantumChest.getId(new BlockPos(field_174879_c), field_145850_b.field_73011_w.getDimension());
    }
    
    /**
     * A quantum chest as the item data keeps it under its id: where it stands and the id of the 
     * backpack inside, so it is found wherever the player is. Permissions are the id's, group "I_" + id 
     */
    public static class VirtualQuantumChest
    {
    	private World world;
    	private String id;
    	private NBTTagCompound data;
    	
    	private VirtualQuantumChest(World world, String id, NBTTagCompound data)
    	{
    		this.world = world;
    		this.id = id;
    		this.data = data;
    	}
    	
    	public static String getId(BlockPos pos, int dimension)
    	{
    		return "quantumchest_" + dimension + "_" + pos.x + "_" + pos.y + "_" + pos.z;
    	}
    	
    	/**
    	 * Null when no chest stands under this id (a broken chest keeps its record without a backpack key) 
    	 */
    	public static VirtualQuantumChest getChest(World world, String id)
    	{
    		if (id == null || id.equals("none"))
    			return null;
    		NBTTagCompound data = UniqueItemData.get(world).getItemData(id, false);
    		if (data == null || !data.func_74764_b("backpack"))
    			return null;
    		return new VirtualQuantumChest(world, id, data);
    	}
    	
    	/**
    	 * Records the chest's place and backpack on the server when they changed 
    	 */
    	public static void update(QuantumChestTileEntity chest)
    	{
    		World world = chest.field_145850_b;
    		if (world == null || world.field_72995_K)
    			return;
    		String id = chest.getChestId();
    		String backpackId = chest.backpack.func_77973_b() instanceof Backpack ? UniqueItem.getIdentifier(chest.backpack) : "none";
    		UniqueItemData itemData = UniqueItemData.get(world);
    		NBTTagCompound data = itemData.getItemData(id, true);
    		if (backpackId.equals(data.func_74779_i("backpack")) && data.func_74764_b("backpack"))
    			return;
    		new BlockPos(chest.field_174879_c).writeToNBT(data);
    		data.func_74768_a("dimension", world.field_73011_w.getDimension());
    		data.func_74778_a("backpack", backpackId);
    		itemData.markItemDirty(id);
    	}
    	
    	/**
    	 * Marks the chest under this id as gone 
    	 */
    	public static void remove(World world, String id)
    	{
    		UniqueItemData itemData = UniqueItemData.get(world);
    		NBTTagCompound data = itemData.getItemData(id, false);
    		if (data == null)
    			return;
    		data.func_82580_o("backpack");
    		itemData.markItemDirty(id);
    	}
    	
    	public boolean canPlayerUse(EntityPlayer player)
    	{
    		return UniqueItemData.get(player.field_70170_p).hasRequiredPermission(player, id, 1);
    	}
    	
    	public boolean canPlayerEdit(EntityPlayer player)
    	{
    		return UniqueItemData.get(player.field_70170_p).hasRequiredPermission(player, id, 2);
    	}
    	
    	public boolean canStrictlyUse(World world, String playerName)
    	{
    		return UniqueItemData.get(world).strictlyHasRequiredPermission(world, playerName, id, 1);
    	}
    	
    	/**
    	 * The id of the backpack in the chest, null when it holds none or the player may not use the chest 
    	 */
    	public String getBackpackId(World world, String playerName)
    	{
    		String backpackId = data.func_74779_i("backpack");
    		return backpackId.equals("none") || !canStrictlyUse(world, playerName) ? null : backpackId;
    	}
    	
    	/**
    	 * Counts the players who have the backpack, or a backpack inside it, open 
    	 */
    	public int getUserCount(String backpackId, HashSet<String> visited)
    	{
    		if (backpackId == null || backpackId.equals("none") || !visited.add(backpackId))
    			return 0;
    		int count = 0;
    		for (EntityPlayer player : world.field_73010_i)
    			if (player.field_71070_bA instanceof ContainerStack)
    				for (ArrayList<StackableContainer> stack : ((ContainerStack)player.field_71070_bA).stacks)
    					for (StackableContainer container : stack)
    						if (backpackId.equals(container.getId()))
    							count++;
    		UniqueItemInventory inventory = UniqueItemInventory.getInventory(null, world, backpackId);
    		if (inventory != null)
    			for (int i = 0; i < inventory.func_70302_i_(); i++)
    				if (inventory.func_70301_a(i).func_77973_b() instanceof UniqueItem.ContainerItem)
    					count += getUserCount(UniqueItem.getIdentifier(inventory.func_70301_a(i)), visited);
    		return count;
    	}
    }
}
