package brad16840.backpacks;

import brad16840.common.BlockPos;
import brad16840.common.ContainerStack;
import brad16840.common.ItemStackInventory;
import brad16840.common.Logger;
import brad16840.common.UniqueItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkWatchEvent;

import unnamed.abo;
import unnamed.adq;
import unnamed.asm;
import unnamed.bx;
import unnamed.cf;
import unnamed.cl;
import unnamed.ek;
import unnamed.ex;
import unnamed.gd;
import unnamed.jr;
import unnamed.ju;
import unnamed.mn;
import unnamed.ue;
import unnamed.yd;

/**
 * A quantum chest is a block which can be placed and used normally, as long as there is
 * only one player accessing it. When other players try to access it while another player 
 * has access to it, or they have open quantum backpacks that are linked to this chest,
 * then they will be logged that it is busy or they can't open a quantum backpack until
 * the quantum chest that the quantum backpack is locked to is available again. 
 *
 */
public class QuantumChestTileEntity extends asm implements mn
{
	/**
	 * The one slot's stack; when it holds a QuantumBackpack, openPreparedContainer,
	 * refreshContainer and saveBackpackChain all refuse to work.
	 */
	private yd backpack = null;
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
    
	public ArrayList<WeakReference<ue>> forceLoadedPlayers = new ArrayList<WeakReference<ue>>();
	
	/* The player who is directly using the chest, replaced when another player manually opens it */
	private WeakReference<ue> manualUser = null;
	/* Used by the client to log a message of who is currently using the chest remotely */
	private String manualUserName = null;
	
	/**
	 * Marks the player as directly using the chest, unless another player already is 
	 * or an open quantum container still has players 
	 */
	public boolean manuallyOpen(ue player)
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
		manualUser = new WeakReference<ue>(player);
		return true;
	}
	/**
	 * Clears the user whoever it is; the argument is not compared.
	 */
	public void manuallyClose(ue player)
	{
		manualUser = null;
	}
	
	/**
	 * Gets the number of slots in the inventory.
	 */
	@Override
	public int j_()
	{ return 1; }
	
	/**
	 * Sets the held backpack 
	 */
	public void setBackpack(ue player, yd backpack)
	{
		this.backpack = backpack;
		scanBackpack();
	}
	/**
	 * Gets the backpack currently being held in this inventory 
	 */
	public yd getBackpack()
	{ return backpack; }
	/**
	 * Gets the backpack in slot 0 
	 */
	@Override
	public yd a(int slot)
	{ 
		if (slot == 0)
			return backpack; 
		else
			return null;
	}
	/**
	 * Splits off up to the given amount from the backpack stack 
	 */
	public yd a(int slot, int amount)
	{ 
		if (slot == 0)
			if (backpack != null)
			{
				// At or below the requested amount the whole stack leaves and the slot empties;
				// otherwise a part is split off.
				if (backpack.b <= amount)
				{
					yd itemstack = backpack;
					backpack = null;
					this.e();
					return itemstack;
				}
				else
				{
					yd itemstack = backpack.a(amount);
					if (backpack.b == 0)
						backpack = null;
					this.e();
					return itemstack;
				}
			}
			else
			{
				return null;
			}
		else
		{
			return null;
		}
	}
	/**
	 * Never hands out a stack here 
	 */ 
	public yd a_(int slot)
	{ return null; }
	/**
	 * Sets the backpack yo 
	 */
	public void a(int slot, yd stack)
	{ 
		if (slot == 0)
		{
			backpack = stack;
			if (stack != null)
				if (stack.b > d())
				{
					stack.b = d();
				}
			this.e();
		}
		else
		{
			return;
		}
	}
	/**
	 * Just returns the display name 
	 */
	public String b()
	{ return "quantumChest"; }
	public boolean c()
	{ return false; }
	/**
	 * Reads the backpack and the manual user name from NBT 
	 */
	@Override
	public void a(bx nbt)
	{
		super.a(nbt);
		cf items = nbt.m("Items");
		for (int i = 0; i < items.c(); i++)
		{
			bx itemTag = (bx) items.b(i);
			// The mask reads the byte as unsigned, e.g. a stored -1 becomes 255, so only a stored
			// 0 fills the slot.
			int slot = itemTag.c("Slot") & 255;
			if (slot == 0)
				backpack = yd.a(itemTag);
		}
		// A missing key must reset the name. onDataPacket sends every update through here, so
		// otherwise an old name would keep blocking openPreparedContainer.
		if (!nbt.b("manualUserName"))
			manualUserName = null;
		else
			manualUserName = nbt.i("manualUserName");
		// Rebuilt here because loading replaces the backpack without going through e().
		scanBackpack();
	}
	/**
	 * Writes the backpack and, on the server, the manual user name to NBT 
	 */
	@Override
	public void b(bx nbt)
	{ 
		super.b(nbt);
		cf items = new cf();
		if (backpack != null)
		{
			bx itemTag = new bx();
			itemTag.a("Slot", (byte)0);
			backpack.b(itemTag);
			items.a(itemTag);
		}
		nbt.a("Items", items);
		// The name is written only when k.I is false. An absent or collected user removes the key,
		// which readers take as "no manual user".
		if (!k.I)
			if (manualUser == null || manualUser.get() == null)
			{
				nbt.o("manualUserName");
			}
			else
				nbt.a("manualUserName", manualUser.get().am());
	}
	/**
	 * The largest stack that can be stored inside 
	 */
	public int d()
	{ return 64; }
	/**
	 * Only allowing interactions that are within range while the chest isn't otherwise in use 
	 */
	public boolean a(ue player)
	{
		if (k.r(l, m, n) != this)
		{
			return false;
		}
		else if (isBeingUsed())
		{
			return false;
		}
		else
		{
			return player.e((double)l + 0.5D, (double)m + 0.5D, (double)n + 0.5D) <= 64.0D;
		}
	}
	@Override
	public void i()
	{ 
		super.i();
	}
	/**
	 * Every 20 ticks, drops open containers that are gone and checks the players of the rest 
	 */
	@Override
	public void h()
    {
		super.h();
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
	public void k_()
	{ }
	public void g()
	{ }
	/**
	 * Only backpacks and quantum backpacks may go into slot 0 
	 */
	public boolean b(int slot, yd stack)
	{
		if (slot == 0 && (stack.b() instanceof Backpack || stack.b() instanceof QuantumBackpack))
			return true;
		else
			return false;
	}
	@Override
	public void w_()
	{
		super.w_();
		i();
		scanBackpack();
	}
	/**
	 * Returns whether a player is directly using the chest. On the server, a user who is dead, 
	 * out of range or no longer in a container stack is closed and cleared 
	 */
	public boolean isManuallyOpened()
	{
		if (k.I)
			return manualUser != null;
		if (manualUser != null)
		{
			if (manualUser.get() == null)
			{
				manualUser = null;
				return false;
			}
			ue player = manualUser.get();
			if (player != null)
				if (player.M || (player.e((double)l + 0.5D, (double)m + 0.5D, (double)n + 0.5D) > 64.0D) || ((!(player.bp instanceof ContainerStack))))
				{
					if (manualUser == null || manualUser.get() == null)
					{
						manualUserName = "a ghost?";
					}
					else
						manualUserName = manualUser.get().am();
					if (!k.I)
						if (player.bp instanceof ContainerStack)//If we're still open, schedule closing
							player.i();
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
						manualUserName = manualUser.get().am();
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
	public void e()
	{ 
		// Rescanned before super.e() so the ids check in openPreparedContainer always sees the
		// current contents.
		scanBackpack();
		super.e(); 
	}
	
	private int ticksSinceSync;
	
	/**
	 * Collects the ids of every container item nested inside the given stack 
	 */
	private void scanSubBackpack(mn parentInventory, yd stack)
	{
		// A guid of "none" ends the scan; nested inventories use the enclosing inventory as
		// parent, so the recursion follows the nesting depth.
		String guid = UniqueItem.getIdentifier(stack);
		if (stack != null)
		{
			if (stack.b() instanceof UniqueItem.ContainerItem)
			{
				if (guid.equals("none"))
					return;
				ItemStackInventory inventory = ItemStackInventory.createInventory(parentInventory, guid);
				if (inventory == null)
					return;
				ids.add(guid);
				for (int i = 0; i < inventory.j_(); i++)
				{
					stack = inventory.a(i);
					if (stack != null)
						if (stack.b() instanceof UniqueItem.ContainerItem)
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
		if (backpack == null)
			return;
		scanSubBackpack(this, backpack);
	}
	/**
	 * Opens and returns a quantum container up until the point that its items are needed, 
	 * parameter must be: a valid backpack inside our quantum chest that is not a nested quantum backpack  
	 * the chest must not be in use
	 */
	public QuantumContainer openPreparedContainer(ue player, String guid)
	{
		// When k.I is set, only the name received through NBT can be checked; otherwise the live
		// state is checked, and that may refresh the name.
		if (k.I)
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
		if (backpack == null || backpack.b() instanceof QuantumBackpack)
			return null;
		// A null guid means the backpack held directly in the slot.
		if (guid == null)
			guid = UniqueItem.getIdentifier(backpack);
		if (!ids.contains(guid))
			return null;
		if (openContainers.containsKey(guid))
		{
			// A live container is reused; a collected one is dropped and rebuilt below.
			if (openContainers.get(guid).get() != null)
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
		mn parentInventory = UniqueItem.getInventoryContaining(this, guid);
		yd stack = UniqueItem.getItem(parentInventory, guid);
		// Only Backpack items get a container, not other container items.
		if (stack != null && (stack.b() instanceof Backpack))
		{
			QuantumContainer.QuantumItemStackInventory inventory = QuantumContainer.QuantumItemStackInventory.createInventory(parentInventory, guid);
			if (inventory == null)
				return null;
			QuantumContainer container = new QuantumContainer(
					Backpack.getBackpackWidth(stack), Backpack.getBackpackHeight(stack), 
					new BlockPos(l, m, n), k.t.i, inventory, inventory.getIdChain());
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
		if (backpack == null || backpack.b() instanceof QuantumBackpack)
		{
			openContainers.remove(container.getId());
			return false;
		}
		String guid = container.getId();
		mn parentInventory = UniqueItem.getInventoryContaining(this, guid);
		yd stack = UniqueItem.getItem(parentInventory, guid);
		if (stack == null)
			container.name = "???"; 
		else
			container.name = stack.s();
		return container.inventory.refreshInventory();
	}
	/**
	 * Saves any modifications made to the quantum container inventory into its parent inventories 
	 * 
	 * Throws if the parent chain can't be followed 
	 */
	public void saveBackpackChain(QuantumContainer container)
	{
		// Locked on this chest so saves through it do not interleave.
		synchronized(this)
		{
			if (backpack == null || backpack.b() instanceof QuantumBackpack)
				return;
			mn currentInventory = this;
			QuantumContainer.QuantumItemStackInventory inventory = null;
			// Index 0 is skipped and the walk starts at this chest. With a chain of 3, idChain[1]
			// is opened inside the chest and idChain[2] inside that. A chain of 1 leaves inventory
			// null and throws.
			for (int i = 1; i < container.idChain.size(); i++)
			{
				inventory = QuantumContainer.QuantumItemStackInventory.createInventory(currentInventory, container.idChain.get(i));
				if (inventory == null)
					throw new IllegalStateException("Couldn't save a backpack inventory because its parent-chain was corrupted");
				currentInventory = inventory;
			}
			if (inventory == null)
				throw new IllegalStateException("Couldn't save a backpack inventory because its parent-chain was corrupted");
			// The container's items are copied into the freshly walked inventory, then saved
			// upward.
			container.inventory.copyInto(inventory);
			inventory.saveInventory();
		}
	}
	
	/* Custom tile entity syncing */
	
	@Override
    public ex m()
    {
        bx nbttagcompound = new bx();
        b(nbttagcompound);
        return new gd(l, m, n, 3, nbttagcompound);
    }

    public void onDataPacket(cl net, gd pkt)
    {
    	// Client copies are filled by the same reader the save uses.
    	a(pkt.e);
    }
    
    /**
     * Sends only this chest's update packet to a player who was force-loaded already, 
     * otherwise sends the chest's whole chunk with its tile entities 
     */
    public void loadChunkForPlayer(ju player)
    {
    	// A player already on the list gets only this chest's packet and is taken off. Cleared
    	// references are pruned on the way.
    	for (Iterator<WeakReference<ue>> iterator = forceLoadedPlayers.iterator(); iterator.hasNext();) 
    	{
    		WeakReference<ue> playerRef = iterator.next();
    		if (playerRef == null || playerRef.get() == null)
    			iterator.remove();
    		else if (playerRef.get() == player)
    		{
    			// Removing through the list is followed at once by return, so the iterator is not
    			// used again.
    			forceLoadedPlayers.remove(playerRef);
    			ex packet = this.m();
        		if (packet != null)
        		{
        			player.a.b(packet);
        		}
        		return;
    		}
    	}
    	ArrayList<adq> chunkList = new ArrayList<adq>();
        ArrayList<asm> tileEntities = new ArrayList<asm>();
            // Shifting by 4 divides by 16 rounding down, e.g. 37 >> 4 = 2 and -1 >> 4 = -1.
            abo chunkCoord = new abo(l >> 4, n >> 4);
            if (chunkCoord != null)
            	if (k.f(chunkCoord.a << 4, 0, chunkCoord.b << 4))
            {
                chunkList.add(k.e(chunkCoord.a, chunkCoord.b));
                // For chunk 2 the range is 32 to 47, with 0 to 256 on the middle axis.
                tileEntities.addAll(((jr)(Object)k).c(chunkCoord.a * 16, 0, chunkCoord.b * 16, chunkCoord.a * 16 + 15, 256, chunkCoord.b * 16 + 15));
            }
        if (!chunkList.isEmpty())
        {
        	// The chunk packet goes first, then its tile entity packets, then the chunk is marked
        	// as watched and Forge's Watch event is posted.
        	player.a.b(new ek(chunkList));
        	Iterator iterator;
        	//tile entity update packets
            iterator = tileEntities.iterator();
            while (iterator.hasNext())
            {
                asm tileentity = (asm)iterator.next();
                if (tileentity != null)
                {
                	ex packet = tileentity.m();
                    if (packet != null)
                    {
                        player.a.b(packet);
                    }
                }
            }
        	//register the chunks as watched by the player
            iterator = chunkList.iterator();
            while (iterator.hasNext())
            {
                adq chunk = (adq)iterator.next();
                player.p().q().a(player, chunk);
                MinecraftForge.EVENT_BUS.post(new ChunkWatchEvent.Watch(chunk.l(), player));
            }
        }
    }
}
