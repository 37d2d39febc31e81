package brad16840.backpacks;

import brad16840.common.BlockPos;
import brad16840.common.ContainerStack;
import brad16840.common.CraftingContainer;
import brad16840.common.ItemStackInventory;
import brad16840.common.Logger;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;

import org.lwjgl.opengl.GL11;

import unnamed.aqw;
import unnamed.bx;
import unnamed.mn;
import unnamed.ue;
import unnamed.yd;
import unnamed.zg;

public class QuantumContainer extends StackableContainer
{
	public QuantumItemStackInventory inventory;
	public ArrayList<String> idChain;
	private int chestDimension;
	private BlockPos chestPos;
    
	/**
	 * Players who currently have this container open 
	 */
	public ArrayList<ue> players;
	
	public String name = "???";
	
	private int width;
	private int height;
	
    public QuantumContainer(int width, int height, BlockPos chestPos, int chestDimension, QuantumItemStackInventory inventory, ArrayList<String> parentsIdChain)
    {
    	// For a 9 by 3 backpack this gives 14 + 162 = 176 by 24 + 54 + 22 = 100. The extra 22
    	// matches getOffset.
    	super(14 + width * 18, 24 + height * 18 + 22);
    	this.width = width;
    	this.height = height;
    	this.inventory = inventory;
    	this.chestPos = chestPos;
    	this.chestDimension = chestDimension;
    	// Copied so later changes to the caller's list do not reach this chain.
    	idChain = new ArrayList(parentsIdChain);
    	players = new ArrayList<ue>();
    }
    /**
     * Reloads the inventory for QuantumChest checking, adds all backpack slots 
     */
    public boolean initContainer(ue player)
    {
    	QuantumChestTileEntity chestEntity = QuantumBackpack.getTileEntity(player, chestPos);
    	// The chest must refresh name and items before slots are added. On failure no slots are
    	// added.
    	if (chestEntity != null && chestEntity.refreshContainer(this))
    	{
    		onOpened(player);
	        for (int x = 0; x < width; x++)
	        {
	            for (int y = 0; y < height; y++)
	            {
	                // Slot index x + y * width matches saveInventory, e.g. width 9, x 2, y 1 gives
	                // index 11, drawn at 44 across.
	                this.addSlotToContainer(ContainerStack.ContainerSection.CHEST, new QuantumSlot(this, inventory, x + y * width, 8 + x * 18, 18 + y * 18 + getOffset()));
	            }
	        }
	        return true;
    	}
    	else
    	{
    		Logger.log(player, "This quantum backpack isn't valid anymore and must be closed");
    		return false;
    	}
    }
    /**
     * Refreshes every given quantum container through its quantum chest, 
     * returns false if any of them fails (quantum chest broken/moved/etc.)
     */
    public boolean static_refreshInventories(ue player, ArrayList<StackableContainer> containers)
    {
    	// Stops at the first container that fails; later ones are left unrefreshed.
    	for (int i = 0; i < containers.size(); i++)
		{
    		QuantumChestTileEntity chestEntity = QuantumBackpack.getTileEntity(player, ((QuantumContainer)containers.get(i)).chestPos);
    		if (chestEntity == null || !chestEntity.refreshContainer(((QuantumContainer)containers.get(i))))
    		{
    			return false;
    		}
		}
    	return true;
    }
    /**
     * On the client, creates the close/back button for this container's stack 
     */
    @SideOnly(Side.CLIENT)
    public void initButtons()
    {
    	// "Close" for a single container, otherwise "Back: n". At the top it sits at 0, otherwise
    	// 20 above the bottom.
    	boolean onlyOne = container.stacks[stackId].size() < 2;
    	// Captured so the callback closes the stack this button was made for.
    	int cachedStackId = stackId;
    	gui.addButton(new ContainerButton(this, 0, 0, container.layout.isTop(stackId) ? 0 : (guiHeight - 20), guiWidth, 20, onlyOne ? "Close" : "Back: " + container.stacks[stackId].size(), new ContainerStack.Callback()
    	{
			public void call()
			{
				gui.closeContainer(cachedStackId);
			}
    	}, 68));
    }
    /**
     * Checks to see if this inventory contains any way to get to this quantum chest 
     * by direct item reference or nested reference 
     */
    public boolean inventoryHasLink(mn inventory)
    {
    	// A nested inventory that cannot be created arrives as null and ends that branch.
    	if (inventory == null)
    		return false;
    	for (int j = 0; j < inventory.j_(); j++)
		{
			yd stack = inventory.a(j);
			if (stack != null)
			{
				if (stack.b() instanceof QuantumBackpack)
				{
					if (QuantumBackpack.getChestPosition(stack).equals(chestPos))
						return true;
					else if (true)
						return true;
				}
				else if (stack.b() instanceof UniqueItem.ContainerItem)
				{
					// Other container items are searched recursively through their own
					// inventories.
					String guid = UniqueItem.getIdentifier(stack);
					if (inventoryHasLink(ItemStackInventory.createInventory(inventory, guid)))
						return true;
				}
			}
		}
    	return false;
    }
    public void checkPlayers()
    {
    	// Each removal steps i back so the next player is not skipped.
    	for (int i = 0; i < players.size(); i++)
		{
			ue player = (ue)players.get(i);
			if (player == null || player.M)
			{
				players.remove(i);
				i--;
			}
			else if (!inventoryHasLink(player.bn))//Checks to see if any of the player's backpacks are referencing this quantum chest 
			{
				players.remove(i);
				i--;
				continue;
			}
			else if (!(player.bp instanceof ContainerStack))
			{
				players.remove(i);
				i--;
				continue;
			}
		}
    }
    /**
     * A player has opened the container: saves the backpack chain and remembers the player 
     */
    public void onOpened(ue player)
    {
    	// Only a first open saves the chain and adds the player; repeats do nothing.
    	if (players.contains(player))
    		return;
    	QuantumChestTileEntity chestEntity = QuantumBackpack.getTileEntity(player, chestPos);
		if (chestEntity != null)
			chestEntity.saveBackpackChain(this);
		players.add(player);
    }
    public void onUnload(ue player)
    {
    	if (players.contains(player))
    	{
    		players.remove(player);
    	}
    }
    /**
     * The player has closed the container, saves any changes to this inventory back through the quantum chest 
     */
    @Override
    public void onClosed(ue player)
    {
    	// Saves but leaves the player listed; checkPlayers drops them once they leave a
    	// ContainerStack.
    	if (players.contains(player))
    	{
	    	QuantumChestTileEntity chestEntity = QuantumBackpack.getTileEntity(player, chestPos);
			if (chestEntity != null)
				chestEntity.saveBackpackChain(this);
    	}
    }
    /**
     * Moves the stack of the given slot into this container's inventory 
     */
    public yd transferStackInSlot(ue player, ContainerSlot slot)
    {
        yd oldStack = null;
        if (slot != null && slot.e())//Check to see if the slot has a stack 
        {
        	yd slotStack = slot.d();//Grab the slot's stack
        	// Backpacks are never shift-moved in, matching QuantumSlot, which rejects them.
        	if (slotStack.b() instanceof Backpack)
        		return null;
            oldStack = slotStack.m();
            slot.c(null);
            if (container.mergeItemStack(this, slotStack, 0, inventory.j_(), /*backwards*/false))//Try to merge it into this container
            {
	            slot.a(slotStack, oldStack);
	            if (slotStack.b == 0)//Check to see if their is nothing left in the distribution 
	            {
	                slot.f();
	            }
	            else
	            {
	                slot.c(slotStack);
	            }
	            if (slotStack.b == oldStack.b || (slot.d() != null && slot.d().b == oldStack.b && container.getContainer(slot.stackId) == this))//If nothing really changed, kill it
	            {
	                return null;
	            }
	            slot.a(player, oldStack);//Notify the slot that the stack was taken
            }
            else
            {
            	slot.c(slotStack);//Put the stack back in the slot, if the merge failed
            	return null;
            }
        }
        return oldStack;
    }
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY)
    {
    	gui.text(this, name).truncateString(guiWidth - 16).drawString(8, 6 + getOffset(), 0xFF404040);
    } 
    
    public static class QuantumSlot extends ContainerSlot
    {
        public QuantumSlot(StackableContainer container, mn inventory, int index, int xPos, int yPos)
        {
            super(container, inventory, index, xPos, yPos);
        }
        public boolean canTakeStack(ue player, boolean forRightClick)
        {
        	// Right-clicks on a backpack are allowed, since customRightClick uses them to open it.
        	if (!forRightClick && super.d() != null && super.d().b() instanceof Backpack)
        		return false;
            return true;
        }
        public boolean a(yd stack)
        {
        	// Null is accepted; only Backpack items are refused.
        	if (stack != null)
        		if (stack.b() instanceof Backpack)
        			return false;
            return true;
        }
    }
	public int getSlotCount()
	{
		return width * height;
	}
	/**
	 * On the client, draws the backpack background for this container 
	 */
	@SideOnly(Side.CLIENT)
	public void drawBackground(int mouseX, int mouseY)
	{
		GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gui.bindTexture(BackpackContainer.texture);
		int xCovered = 0;
		for (int x = 0; x < width; x++)
        {
			// Edge columns are 25 wide, middle ones 18. Width 3 covers 25 + 18 + 25 = 68, which is
			// 14 + 3 * 18.
			int offsetX = x == 0 ? 0 : (x == width - 1 ? 43 : 25);
			int w = x == 0 || x == width - 1 ? 25 : 18;
			int yCovered = 0;
            for (int y = 0; y < height; y++)
            {
            	int offsetY = y == 0 ? 0 : (y == height - 1 ? 53 : 35);
            	// Height 3 covers 35 + 18 + 25 = 78, the container height without the 22 offset.
            	int h = y == 0 ? 35 : (y == height - 1 ? 25 : 18);
    			gui.drawTexture(this, xCovered, yCovered + getOffset(), w, h, offsetX, offsetY);
    			yCovered += h;
            }
            xCovered += w;
        }
	}
	public String getId()
	{
		return inventory.getIdentifier();
	}
	public boolean customRightClick(ue player, int slot, boolean holdingShift)
	{
		yd stack = container.a(slot).d();
		int openStackId = stackId;
		if (holdingShift)//Open in the next stack instead
		{
			// Wraps around, e.g. with 2 stacks, stack 1 opens in stack 0.
			openStackId++;
			if (openStackId >= container.stacks.length)
				openStackId = 0;
		}
		if (stack != null)
		{
			if (stack.b() instanceof Backpack)
			{
				QuantumChestTileEntity chestEntity = QuantumBackpack.getTileEntity(player, chestPos);
				if (chestEntity != null)
				{
					// Saved first so the nested container reads items that include this
					// container's edits.
					chestEntity.saveBackpackChain(this);//Redirect to the chest to open a nested inventory
					QuantumContainer newContainer = chestEntity.openPreparedContainer(player, UniqueItem.getIdentifier(stack));
					if (newContainer != null)
						container.addContainer(player, openStackId, newContainer);
					else if (isClient())
						gui.overrideFailed = true;
				}
				return true;
			}
			else if (stack.b() instanceof zg && ((zg)stack.b()).g() == aqw.aD.cF)
			{
				container.saveInventories(player);
				container.addContainer(player, openStackId, new CraftingContainer(player));
				return true;
			}
			else if (stack.b() instanceof QuantumBackpack)
			{
				QuantumChestTileEntity chestEntity = QuantumBackpack.getTileEntity(player, chestPos);
				if (chestEntity != null)
				{
					chestEntity.saveBackpackChain(this);
				}
				StackableContainer newContainer = ((QuantumBackpack)stack.b()).openContainer(player, inventory, stack, openStackId);
				if (newContainer != null)
					container.addContainer(player, openStackId, newContainer);
				else if (isClient())
					gui.overrideFailed = true;
				return true;
			}
		}
		return false;
	}
	
	public int getOffset()
	{
		// 22 when on top, the same 22 the constructor adds to the height.
		return container.layout.isTop(stackId) ? 22 : 0;
	}

	public int getRowSize()
	{
		return width;
	}
	
	public void static_saveInventories(ue player, ArrayList<StackableContainer> containers) 
	{
		for (int i = 0; i < containers.size(); i++)
		{
			// Each save goes through onClosed, so only containers that still list the player are
			// written.
			containers.get(i).onClosed(player);
        }
	}
	
	public static class QuantumItemStackInventory extends ItemStackInventory
	{
		public static QuantumItemStackInventory createInventory(mn parentInventory, String guid)
		{
			// A null parent or a RuntimeException from the constructor both give null.
			// saveBackpackChain turns that null into an IllegalStateException.
			if (parentInventory == null)
				return null;
			QuantumItemStackInventory inventory = null;
			try
			{
				inventory = new QuantumItemStackInventory(parentInventory, guid);
			}
			catch(RuntimeException e)
			{
				inventory = null;
			}
			return inventory;
		}
		
		public QuantumItemStackInventory(mn inventory, String guid)
		{
			super(inventory, guid);
		}
		
		protected void saveInventory(yd stack)
		{
			// A null stack writes nothing; a non-Backpack stack throws.
			if (stack == null)
				return;
			if (!(stack.b() instanceof Backpack))
	    		throw new RuntimeException("A QuantumItemStackInventory attempted to save to an item that wasn't a backpack");
	        bx tag = getCompoundTag(stack, "inventory");
	        int width = Backpack.getBackpackWidth(stack);
			int height = Backpack.getBackpackHeight(stack);
			for (int x = 0; x < width; x++)
		    {
		        for (int y = 0; y < height; y++)
		        {
		        	// Same index as the slots; keys look like "x2y1". An empty slot has its key
		        	// removed.
		        	int i = y * width + x;
		        	if (items[i] != null)
		        	{
		        		if (items[i].b() instanceof Backpack)
		        			continue;//Nested backpacks aren't stored here
		        		else
		        		{
		        			bx itemTag = new bx();
		    	            items[i].b(itemTag);
		        			tag.a("x" + x + "y" + y, itemTag);
		        		}
		        	}
		        	else
		        		tag.o("x" + x + "y" + y);
		        }
		    }
		}
	}
	
}
