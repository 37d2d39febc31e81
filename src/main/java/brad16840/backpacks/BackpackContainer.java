package brad16840.backpacks;

import brad16840.common.ContainerStack;
import brad16840.common.CraftingContainer;
import brad16840.common.ItemStackInventory;
import brad16840.common.Logger;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.lwjgl.opengl.GL11;

import unnamed.aqw;
import unnamed.bjl;
import unnamed.mn;
import unnamed.ue;
import unnamed.xk;
import unnamed.yd;
import unnamed.yy;
import unnamed.zg;

public class BackpackContainer extends StackableContainer
{
	//List of open containers (server-side or client-side)
	private static HashMap<String, WeakReference<BackpackContainer>> openContainersServer = new HashMap<String, WeakReference<BackpackContainer>>();
	private static HashMap<String, WeakReference<BackpackContainer>> openContainersClient = new HashMap<String, WeakReference<BackpackContainer>>();
	
	public static BackpackContainer openContainer(ue player, String guid)
	{
		//If this container has already been opened, used it instead of making a new one
		HashMap<String, WeakReference<BackpackContainer>> openContainers = player.q.I ? openContainersClient : openContainersServer;
		if (openContainers.containsKey(guid))
		{
			// A cleared reference is removed so a fresh container is built and registered below.
			if (openContainers.get(guid).get() != null)
			{
				BackpackContainer container = openContainers.get(guid).get();
				return container;
			}
			openContainers.remove(guid);
		}

		mn parentInventory = UniqueItem.findInventoryContaining(player, guid);
		yd itemstack = UniqueItem.getItem(parentInventory, guid);
		
		//Backpack containers *and* ItemStackInventory's need the backpack to have an item
		if (itemstack != null && itemstack.b() instanceof Backpack)
		{
			//Create an inventory attached to this item. Without inventory, container not made
			ItemStackInventory inventory = ItemStackInventory.createInventory(parentInventory, guid);
			if (inventory == null) { return null; }
			
			BackpackContainer container = new BackpackContainer(
				Backpack.getBackpackWidth(itemstack),
				Backpack.getBackpackHeight(itemstack),
				inventory
			);
			openContainers.put(guid, new WeakReference<BackpackContainer>(container));
			return container;
		}
		return null;
	}
	
	public boolean refreshIdChain(ue player)
	{
		String guid = getId();
		ItemStackInventory inventory = ItemStackInventory.findAndCreateInventory(player, guid);
		if (inventory == null) { return false;	}
		idChain = inventory.getIdChain();
		return true;
	}
	
    public static final bjl texture = new bjl("backpacks", "textures/gui/backpack.png");
    
    /**
     * 22 pixels are reserved for the 20-high button. At the top of the layout the content moves
     * down; otherwise the button sits in the bottom 20.
     */
    public int getOffset()
    { return container.layout.isTop(stackId) ? 22 : 0; }
	
	private ItemStackInventory inventory;
	private String id;
	private String name = "???";
	private int width;
	private int height;


    public BackpackContainer(int width, int height, ItemStackInventory inventory)
    {
    	//Initial sizing
    	super(14+width*18, 24+height*18 + (22));
    	
    	this.inventory = inventory;
    	this.id = inventory.getIdentifier();
    	this.idChain = inventory.getIdChain();
    	this.width = width;
    	this.height = height;
    }
    
    //Rebuild inventory slots and such
    public boolean initContainer(ue player)
    {
    	// The stack position is restored after the refresh steps so the container stays where it
    	// was.
    	int cachedStackId = stackId;
    	if (!refreshIdChain(player))
    	{
    		Logger.log(player, "The path of an open backpack couldn't be found, so it has been closed");
    		return false; 
    	}
		//Update inventory - Maybe it changed (OK), maybe it was deleted (BAD)
		if (inventory == null || !inventory.refreshInventory())
		{
	    	inventory = ItemStackInventory.findAndCreateInventory(player, id);
		}
    	
		if (inventory == null)
		{ 
    		Logger.log(player, "An open backpack couldn't be found, so it has been closed");
    		return false;
		}
		
		yd backpack = UniqueItem.findItem(player, getId());
    	if (backpack == null || !(backpack.b() instanceof Backpack))
		{
    		Logger.log(player, "An open backpack couldn't be found, so it has been closed");
    		return false;
		}
    	
		name = backpack.s();
		width = Backpack.getBackpackWidth(backpack);
    	height = Backpack.getBackpackHeight(backpack);
    	// On a size change, no slots are added here. reupdateContainers is set so the rebuild runs
    	// again at the new size.
    	if (guiWidth != 14+width*18 || guiHeight != 24+height*18 + (22))
    	{
        	guiWidth = 14+width*18;
        	guiHeight = 24+height*18 + (22);
        	container.reupdateContainers = true;
    	}
    	else
    	{
    		//All is good. Just make sure the idChain is tracked.
    		//Update idChain in case it has changed
        	idChain = inventory.getIdChain();
        	stackId = cachedStackId;

        	//Add an inventory reference to each slot
        	for (int x=0; x<width; ++x)
    		{ for (int y=0; y<height; ++y)
    		{ addSlotToContainer(ContainerStack.ContainerSection.CHEST, new ContainerSlot(this, inventory, x+y*width, 8 + x*18, 18+y*18+getOffset())); }}
    	}
    	
    	return true;
    }
	
    //Handle rebuilding all inventories of this type
    public boolean static_refreshInventories(ue player, ArrayList<StackableContainer> containers)
    {
    	// Stops at the first container that fails, leaving later ones unrefreshed.
    	for (int i=0; i<containers.size(); ++i)
    	{
    		BackpackContainer that = (BackpackContainer)containers.get(i);
    		//Refresh inventory for this client.
        	int cachedStackId = that.stackId;
        	if (!that.refreshIdChain(player))
        	{ return false; }
        	
    		//Update inventory - Maybe it changed (OK), maybe it was deleted (BAD)
    		if (that.inventory == null || !that.inventory.refreshInventory())
    		{
    			that.inventory = ItemStackInventory.findAndCreateInventory(player, that.id);
    		}
        	
    		if (that.inventory == null) { return false; }
    		
    		yd backpack = UniqueItem.findItem(player, that.getId());
    		if (backpack == null || !(backpack.b() instanceof Backpack))
    		{ return false; }
    		
        	//Update idChain in case it has changed
    		that.idChain = that.inventory.getIdChain();
        	that.stackId = cachedStackId;
    	}
    	
    	return true;
    }

    //Set up buttons
    @SideOnly(Side.CLIENT)
    public void initButtons()
    {
    	// One container in the stack shows "Close", and more show "Back: n" with the stack size.
    	final boolean onlyOne = (container.stacks[stackId].size() < 2);
    	final int cachedStackId = stackId;
    	gui.addButton(new ContainerButton(this, 0, 0, container.layout.isTop(stackId) ? 0 : guiHeight-20, guiWidth, 20, (onlyOne ? "Close" : "Back: " + container.stacks[stackId].size()), new ContainerStack.Callback()
		{ public void call()
			{ gui.closeContainer(cachedStackId);	}
		}, 68));
    }
    
    @Override
    public void onClosed(ue player)
    { }
    
    //Moves the stack in the given slot into this container
    public yd transferStackInSlot(ue player, ContainerSlot slot)
    {
    	yd itemstack = null;

        // The slot is emptied before merging and restored if nothing fits. The result is null when
        // the whole stack stays put, or when this container's slot count did not change. Otherwise
        // it is a copy of the original stack.
        if (slot != null && slot.e())
        {
            yd itemstack1 = slot.d();
            itemstack = itemstack1.m();
            slot.c(null);

            if(!container.mergeItemStack(this, itemstack1, 0, inventory.j_(), false))
            {
            	slot.c(itemstack1);
                return null;
            }
            
            slot.a(itemstack1, itemstack);
            
            if (itemstack1.b == 0) { slot.f(); }
            else { slot.c(itemstack1); }

            if (itemstack1.b == itemstack.b || (slot.d() != null && (slot.d().b == itemstack.b) && (container.getContainer(slot.stackId) == this)))
                { return null; }

            slot.a(player, itemstack);
        }

        return itemstack;
    }
    
    //Draw the title
    @SideOnly(Side.CLIENT)
    public void drawForeground(int mouseX, int mouseY)
    { gui.text(this, name).truncateString(guiWidth-16).drawString(8, 6+getOffset(), -12566464); }
    
    //Draw the background for the gui
    @SideOnly(Side.CLIENT)
    public void drawBackground(int mouseX, int mouseY)
    {
    	GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        gui.bindTexture(texture);
    	// Tiles the texture with 25-wide edge columns (u 0 and 43) and 18-wide middle columns (u
    	// 25). Rows are 35 tall at the top (v 0), 18 in the middle (v 35) and 25 at the bottom (v
    	// 53). Width 3 gives 25+18+25 = 68 and height 3 gives 35+18+25 = 78, matching the GUI size
    	// minus the 22 reserved.
    	int xCovered = 0;
    	for (int x=0; x<width; ++x)
    	{
			int offsetX = (x == 0 ? 0 : (x == width-1 ? 43 : 25));
			int w = (x == 0 || x == width-1 ? 25 : 18);
			int yCovered = 0;
    		for (int y=0; y<height; ++y)
    		{
    			int offsetY = (y == 0 ? 0 : (y == height-1 ? 53 : 35));
    			int h = (y == 0 ? 35 : (y == height-1 ? 25 : 18));
    			gui.drawTexture(this, xCovered, yCovered+getOffset(), w, h, offsetX, offsetY);
    			yCovered += h;
    		}
    		xCovered += w;
    	}
    }
    
    public String getId()
    { return id; }
	
	public boolean customRightClick(ue player, int slot, boolean holdingShift)
    {
		yd stack = container.a(slot).d();
		int openStackId = stackId;
		// Shift targets the next stack, wrapping to 0 after the last.
		if (holdingShift)
		{
			++openStackId;
			if (openStackId >= container.stacks.length) { openStackId = 0; }
		}
		
		if (stack != null)
		{
	    	//If a backpack was sent, open it nested
	    	if (stack.b() instanceof Backpack)
	    	{
	    		container.saveInventories(player);
				StackableContainer c = ((Backpack)stack.b()).openContainer(player, inventory, stack, openStackId);
				if (c != null)
				{ container.addContainer(player, ((Backpack)stack.b()).getPreferreredStack(container, openStackId), c ); }
				else if (isClient())
				{ gui.overrideFailed = true; }
	    		return true;
	    	}
	    	
	    	//If a crafting-table item was sent, open a crafting inventory
	        if (stack.b() instanceof zg && ((zg)stack.b()).g() == (aqw.aD).cF)
	    	{
	    		container.saveInventories(player);
	    		container.addContainer(player, openStackId, new CraftingContainer(player));
	    		return true;
	    	}
	    	
	    	//If a backpack resizer was sent, resize
	    	if (stack.b() instanceof Backpack.BackpackResizer)
	    	{
	    		// The clicked cell sets the new size to (x+2) by (y+2). In a 3-wide backpack,
	    		// index 7 gives x=1, y=2, so the result is 3 wide by 4 tall. Index 0 gives the 2x2
	    		// minimum.
	    		int i = container.a(slot).getSlotIndex();
	    		final int y = i/width;
	    		final int x = i-y*width;
	    		
	    		//Must be resized while parent chain is up-to-date!
	    		container.saveInventories(player);
	    		UniqueItem.modifyItem(player, getId(),
	    			new UniqueItem.ItemStackCallback()
	    			{
	    				public void callback(yd is)
	    				{ Backpack.setBackpackSize(is, x+2, y+2); }
	    			});
	    		//Refresh inventory and update all containers.
	    		inventory = ItemStackInventory.findAndCreateInventory(player, id);
	    		container.updateContainers(player);
	    		
	    		return true;
	    	}
	    	
	    	//Handle dye items
	        if (stack.b() instanceof xk)
            {
	        	// One item is consumed, and the slot is cleared when the count reaches zero.
	        	stack.b--;
	        	if (stack.b == 0) { container.a(slot).c(null); }
	        	else { container.a(slot).f(); }
	        	container.saveInventories(player);
	        	
            	// Subtracting 3 wraps into 0-15, so 2 becomes 15 and 3 becomes 0.
            	int color = stack.k()-3;
            	if (color < 0) { color += 16; }
            	final int c = color;

	    		//Keep the open icon if the backpack was shown as open
	    		UniqueItem.modifyItem(player, getId(),
	    			new UniqueItem.ItemStackCallback()
            		{
	    				public void callback(yd is)
	    				{
	    					if (is != null)
	    					{
		    					if (is.k() >= 16) { is.b(c+16); }
		    					else { is.b(c); }
	    					}
	    				}
            		});
    			container.updateContainers(player);
    			
            	return true;
            }
	        
	    	//If a nametag was sent, rename
	    	if (stack.b() instanceof yy)
	    	{
	        	// One item is consumed before the rename container opens.
	        	stack.b--;
	        	if (stack.b == 0) { container.a(slot).c(null); }
	        	else { container.a(slot).f(); }
	        	container.saveInventories(player);
	        	
	    		container.addContainer(player, null, new RenameContainer(this.getId()));
	    		return true;
	    	}
	    	
	    	//If any other kind of 'openable' container is sent, open it
	    	if (stack.b() instanceof UniqueItem.OpenableItem)
	    	{
	    		container.saveInventories(player);
	    		UniqueItem.OpenableItem item = (UniqueItem.OpenableItem)stack.b();
	    		StackableContainer c = item.openContainer(player, inventory, stack, openStackId);
				if (c != null)
				{ container.addContainer(player, item.getPreferreredStack(container, openStackId), c ); }
				else if (isClient())
				{ gui.overrideFailed = true; }
	            return true;
	    	}
		}
    	return false;
    }
    
    /**
     * Only copies into an ItemStackInventory, and only while this container has one.
     */
    public void saveContents(mn otherInventory)
	{
		if (otherInventory instanceof ItemStackInventory && inventory != null)
		{ inventory.copyInto((ItemStackInventory)otherInventory); }
	}
	
    public int getSlotCount()
    { return width*height; }
    
    public int getRowSize()
    { return width; }
    
    /**
     * Save the backpack-chain out into this inventory
     */
    private boolean saveBackpackChain( ue player, StackableContainer container, mn currentInventory, int chainPos )
    {
    	mn ancestor = currentInventory;
    	
		//Now, load along the chain, up to this index
		for (;chainPos<container.idChain.size(); ++chainPos)
		{
			String guid = container.idChain.get(chainPos);
			currentInventory = ItemStackInventory.createInventory(currentInventory, guid);
			if (currentInventory == null) { return false; }
		}
		
    	//Copy ALL items in the backpack into inventory,
    	//then save it out along the chain, until ancestor
    	((BackpackContainer)container).saveContents(currentInventory);
    	
    	if (currentInventory instanceof ItemStackInventory)
    	{
    		if (ancestor instanceof ItemStackInventory)
    		{ ((ItemStackInventory)currentInventory).saveInventoryChainUntil((ItemStackInventory)ancestor); }
    		else { ((ItemStackInventory)currentInventory).saveInventory(); }
    		return true;
    	}
    	return false;
    }
    
    //Saves all inventory types worked with by this container class
    public void static_saveInventories(ue player, ArrayList<StackableContainer> containers)
    {
    	ArrayList<mn> inventories = UniqueItem.getBaseInventories(player);
    	Iterator<mn> i = inventories.iterator();
    	
    	while(i.hasNext() && containers.size() > 0)
    	{
    		saveCommonBackpackChain(player, i.next(), 1, containers);
    	}
    	
    	//In case one couldn't be saved
    	if (containers.size() > 0)
		{
    		Logger.log(player, "Couldn't save a backpack because its parent-chain was corrupted");
    	}
    }
    
    //Finds 'common' inventories (shared in parent chain), then copies to them (but never recopies the same inventory)
    public boolean saveCommonBackpackChain(ue player, mn currentInventory, int chainPos, ArrayList<StackableContainer> containers)
    {
    	if (containers.isEmpty()) { return true; }
    	else if (containers.size() < 2)
    	{
    		StackableContainer container = containers.get(0);
    		if (saveBackpackChain(player, container, currentInventory, chainPos))
    		{ containers.remove(0); return true; }
    		else
    		{
    			return false;
    		}
    	}

    	//Go through each container.
    	//Seperate them out by their head GUIDs (a HashMap)
    	HashMap<String, ArrayList<StackableContainer>> chains = new HashMap<String, ArrayList<StackableContainer>>();
		boolean failed = false;
		// i only advances on a failed save, because each removal shifts the next container into
		// position i.
		for (int i=0; i<containers.size(); )
		{
			// A chain that ends at this depth has no deeper key to group by and is saved directly.
			if (containers.get(i).idChain.size() <= chainPos)
			{
				if (saveBackpackChain(player, containers.get(i), currentInventory, chainPos))
				{
					containers.remove(i);
				}
				else
				{
					failed = true;
					++i;
				}
				continue;
			}
			
			String key = containers.get(i).idChain.get(chainPos);
			//If not tracking this key, make a note of it
			if (!chains.containsKey(key))
			{ chains.put(key, new ArrayList<StackableContainer>()); }
			
			//Move the current container to that list
			chains.get(key).add(containers.get(i));
			containers.remove(i);
		}
		//Now, go through each unique ID string
		//If only one is present (a wholly-unique chain), perform save and finish
		//If multiple are present, make a new inventory using the key, and do a
		//shared-save
		Iterator it = chains.entrySet().iterator();
		while (it.hasNext())
		{
			//Get the inventory key
	        Map.Entry pairs = (Map.Entry)it.next();
	        String key = (String)pairs.getKey();
	        ArrayList<StackableContainer> cList = (ArrayList<StackableContainer>)pairs.getValue();
	        
			//If only one in chain, then perform shallow backpack-link on that one
			if (cList.size() < 2)
			{
				if (saveBackpackChain(player, cList.get(0), currentInventory, chainPos))
				{
					containers.remove(cList.get(0));
				}
				else
				{
					failed = true;
				}
			}
			//Otherwise, make the child and perform a shared save
			else
			{
				//First, create a new inventory to serve as backing to all the
				//inventories with matching chains at index
				ItemStackInventory inventory = ItemStackInventory.createInventory(currentInventory, key);
				// cList is added back below even here, so these containers stay listed as unsaved.
				if (inventory == null) { failed = true; }
				else if ( //can be saved out... save
					saveCommonBackpackChain(player, inventory, chainPos+1, cList))
				{
					if (currentInventory instanceof ItemStackInventory)
					{
						//Also save to the ancestor
						inventory.saveInventoryChainUntil((ItemStackInventory)currentInventory);
					}
					else
					{
						//Save only to this inventory
						inventory.saveInventory();
					}
				}
				// The recursion removes the containers it saved from cList, so only unsaved ones
				// return to the list.
				containers.addAll(cList);
			}
	    }
		
		return !failed;
    }
}
