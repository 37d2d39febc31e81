package brad16840.backpacks.gui;

import brad16840.backpacks.InventoryScanner;
import brad16840.backpacks.RenameContainer;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.BackpackPouchUpgrade;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.Logger;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;
import brad16840.common.gui.CraftingContainer;

import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemDye;
import net.minecraft.item.ItemNameTag;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class BackpackContainer extends StackableContainer
{
	//List of open containers (server-side or client-side)
	private static HashMap<String, WeakReference<BackpackContainer>> openContainersServer = new HashMap<String, WeakReference<BackpackContainer>>();
	private static HashMap<String, WeakReference<BackpackContainer>> openContainersClient = new HashMap<String, WeakReference<BackpackContainer>>();
	
	public static BackpackContainer openContainer(EntityPlayer player, String guid, boolean fromChest)
	{
		//If this container has already been opened, used it instead of making a new one
		HashMap<String, WeakReference<BackpackContainer>> openContainers = player.field_70170_p.field_72995_K ? openContainersClient : openContainersServer;
		if (openContainers.containsKey(guid))
		{
			// A cleared reference is removed so a fresh container is built and registered below,
			// as is one opened from the other place (a chest or not).
			if (openContainers.get(guid).get() != null && openContainers.get(guid).get().fromChest == fromChest)
			{
				return openContainers.get(guid).get();
			}
			openContainers.remove(guid);
		}

		NBTTagCompound backpack = UniqueItemData.get(player.field_70170_p).getItemData(player, guid);
		
		//Backpack containers need the backpack to have its data
		if (backpack != null)
		{
			//Create an inventory attached to this item. Without inventory, container not made
			UniqueItemInventory inventory = UniqueItemInventory.createInventory(Common.backpack, player, guid);
			if (inventory == null) { return null; }
			
			BackpackContainer container = new BackpackContainer(
				Backpack.getBackpackSize(player.field_70170_p, backpack, guid, true),
				Backpack.getBackpackSize(player.field_70170_p, backpack, guid, false),
				inventory
			);
			container.fromChest = fromChest;
			openContainers.put(guid, new WeakReference<BackpackContainer>(container));
			return container;
		}
		if (!UniqueItemData.get(player.field_70170_p).hasRequiredPermission(player, guid, 1))
		{ UniqueItemData.permissionError("open", Backpack.name).send(player); }
		return null;
	}
	
	public boolean refreshIdChain(EntityPlayer player)
	{
		ArrayList<String> chain = UniqueItemInventory.getIdChain(player, getId());
		// A backpack in none of the player's inventories (bound, or opened through a quantum
		// backpack) is its own chain; one opened inside another needs that path
		if (chain == null) { return idChain.size() < 2; }
		idChain = chain;
		return true;
	}
	
    public static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/gui/backpack.png");
    
    /**
     * 22 pixels are reserved for the 20-high button. At the top of the layout the content moves
     * down; otherwise the button sits in the bottom 20.
     */
    public int getOffset()
    { return container.layout.isTop(stackId) ? 22 : 0; }
	
	private UniqueItemInventory inventory;
	private boolean fromChest;
	private String id;
	private String name = "???";
	private int width;
	private int height;


    public BackpackContainer(int width, int height, UniqueItemInventory inventory)
    {
    	//Initial sizing
    	super(14+width*18, 24+height*18 + 22);
    	
    	this.inventory = inventory;
    	this.id = inventory.getIdentifier();
    	this.idChain.add(id);
    	this.width = width;
    	this.height = height;
    }
    
    //Rebuild inventory slots and such
    @Override
    public boolean initContainer(EntityPlayer player)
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
	    	inventory = UniqueItemInventory.createInventory(Common.backpack, player, id);
		}
    	
		if (inventory == null)
		{ 
    		Logger.log(player, "An open backpack couldn't be found, so it has been closed");
    		return false;
		}
		
		NBTTagCompound backpack = UniqueItemData.get(player.field_70170_p).getItemData(player, getId());
    	if (backpack == null)
		{
    		Logger.log(player, "An open backpack couldn't be found, so it has been closed");
    		return false;
		}
    	
		name = backpack.func_74764_b("custom-name") ? backpack.func_74779_i("custom-name") : new ItemStack(Common.backpack, 1, backpack.func_74762_e("color")).func_82833_r();
		width = Backpack.getBackpackSize(player.field_70170_p, backpack, getId(), true);
    	height = Backpack.getBackpackSize(player.field_70170_p, backpack, getId(), false);
    	//A size changed elsewhere needs an inventory of the new size
    	if (inventory.func_70302_i_() != width*height) { inventory = UniqueItemInventory.createInventory(Common.backpack, player, id); }
    	// On a size change, no slots are added here. reupdateContainers is set so the rebuild runs
    	// again at the new size.
    	if (guiWidth != 14+width*18 || guiHeight != 24+height*18 + 22)
    	{
        	guiWidth = 14+width*18;
        	guiHeight = 24+height*18 + 22;
        	container.reupdateContainers = true;
    	}
    	else
    	{
    		//All is good.
        	stackId = cachedStackId;

        	//Add an inventory reference to each slot
        	for (int x=0; x<width; ++x)
    		{ for (int y=0; y<height; ++y)
    		{ addSlotToContainer(ContainerStack.ContainerSection.CHEST, new BackpackSlot(player, inventory, x+y*width, 8 + x*18, 18+y*18+getOffset())); }}
    	}
    	
    	return true;
    }
	
    //Handle rebuilding all inventories of this type
    @Override
    public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> containers)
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
    			that.inventory = UniqueItemInventory.createInventory(Common.backpack, player, that.id);
    		}
        	
    		if (that.inventory == null) { return false; }
    		
    		NBTTagCompound backpack = UniqueItemData.get(player.field_70170_p).getItemData(player, that.getId());
    		if (backpack == null)
    		{ return false; }
    		
        	that.stackId = cachedStackId;
    	}
    	
    	return true;
    }

    //Set up buttons
    @Override
    @SideOnly(Side.CLIENT)
    public void initButtons()
    {
    	// One container in the stack shows "Close", and more show "Back: n" with the stack size.
    	final boolean onlyOne = (container.stacks[stackId].size() < 2);
    	final int cachedStackId = stackId;
    	gui.addButton(new ContainerButton(0, 0, container.layout.isTop(stackId) ? 0 : guiHeight-20, guiWidth, 20, (onlyOne ? "Close" : "Back: " + container.stacks[stackId].size()), new ContainerStack.Callback()
		{ public void call()
			{ gui.closeContainer(cachedStackId);	}
		}, 68));
    }
    
    @Override
    public void onClosed(EntityPlayer player)
    { }
    
    //Moves the stack in the given slot into this container
    @Override
    public ItemStack transferStackInSlot(EntityPlayer player, Slot slot, ContainerSlotInterface containerSlot)
    {
    	ItemStack itemstack = ItemStack.field_190927_a;

        // The slot is emptied before merging and restored if nothing fits. The result is empty when
        // the whole stack stays put, or when this container's slot count did not change. Otherwise
        // it is a copy of the original stack.
        if (slot != null && slot.func_75216_d())
        {
            ItemStack itemstack1 = slot.func_75211_c();
            itemstack = itemstack1.func_77946_l();
            slot.func_75215_d(ItemStack.field_190927_a);

            if(!container.mergeItemStack(this, itemstack1, 0, inventory.func_70302_i_(), false))
            {
            	slot.func_75215_d(itemstack1);
                return ItemStack.field_190927_a;
            }
            
            slot.func_75220_a(itemstack1, itemstack);
            
            if (itemstack1.func_190916_E() == 0) { slot.func_75218_e(); }
            else { slot.func_75215_d(itemstack1); }

            if (itemstack1.func_190916_E() == itemstack.func_190916_E() || (slot.func_75211_c() != null && (slot.func_75211_c().func_190916_E() == itemstack.func_190916_E()) && (container.getContainer(containerSlot.getStackId()) == this)))
                { return ItemStack.field_190927_a; }

            slot.func_190901_a(player, itemstack);
        }

        return itemstack;
    }
    
    //Draw the title
    @Override
    @SideOnly(Side.CLIENT)
    public void drawForeground(int mouseX, int mouseY)
    { gui.text(this, name).truncateString(guiWidth-16).drawString(8, 6+getOffset(), 0xFF404040); }
    
    //Draw the background for the gui
    @Override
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
    
    @Override
    public IInventory getInventory(EntityPlayer player)
    { return inventory; }
	
	@Override
	public boolean customRightClick(EntityPlayer player, int slot, boolean holdingShift)
    {
		ItemStack stack = container.func_75139_a(slot).func_75211_c();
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
	    	if (stack.func_77973_b() instanceof Backpack)
	    	{
	    		container.saveInventories(player);
				StackableContainer c = ((Backpack)stack.func_77973_b()).openContainer(player, inventory, container.func_75139_a(slot).getSlotIndex(), stack, openStackId);
				if (c != null)
				{ container.addContainer(player, ((Backpack)stack.func_77973_b()).getPreferreredStack(container, openStackId), c ); }
				else if (isClient())
				{ gui.overrideFailed = true; }
	    		return true;
	    	}
	    	
	    	//If a crafting-table item was sent, open a crafting inventory
	        if (stack.func_77973_b() == Item.func_150898_a(Blocks.field_150462_ai) && !Common.disableCraftingGui)
	    	{
	    		container.saveInventories(player);
	    		container.addContainer(player, openStackId, new CraftingContainer(player));
	    		return true;
	    	}
	    	
	    	//If a backpack resizer was sent, resize
	    	if (stack.func_77973_b() instanceof Backpack.BackpackResizer)
	    	{
	    		// The clicked cell sets the new size to (x+2) by (y+2). In a 3-wide backpack,
	    		// index 7 gives x=1, y=2, so the result is 3 wide by 4 tall. Index 0 gives the 2x2
	    		// minimum.
	    		int i = container.func_75139_a(slot).getSlotIndex();
	    		final int y = i/width;
	    		final int x = i-y*width;
	    		
	    		//Must be resized while parent chain is up-to-date!
	    		container.saveInventories(player);
	    		Backpack.setBackpackSize(player, getId(), x+2, y+2);
	    		//Refresh inventory and update all containers.
	    		inventory = UniqueItemInventory.createInventory(Common.backpack, player, id);
	    		container.updateContainers(player);
	    		
	    		return true;
	    	}
	    	
	    	//If an upgrade item was sent, move the backpack up to the next size pair
	    	int tier = getUpgradeTier(stack);
	    	if (tier >= 0)
	    	{
	    		if (!UniqueItemData.get(player.field_70170_p).hasRequiredPermission(player, getId(), 2))
	    		{
	    			UniqueItemData.permissionError("resize", Backpack.name).send(player);
	    			return true;
	    		}
	        	// One item is used up, and the slot is cleared when the count reaches zero.
	        	stack.func_190918_g(1);
	        	if (stack.func_190916_E() == 0) { container.func_75139_a(slot).func_75215_d(ItemStack.field_190927_a); }
	        	else { container.func_75139_a(slot).func_75218_e(); }
	    		container.saveInventories(player);
	    		Backpack.setBackpackSize(player, getId(), Backpack.widths[tier+1], Backpack.heights[tier+1]);
	    		inventory = UniqueItemInventory.createInventory(Common.backpack, player, id);
	    		container.updateContainers(player);
	    		return true;
	    	}
	    	
	    	//Handle dye items
	        if (stack.func_77973_b() instanceof ItemDye)
            {
            	// The backpack colours are in dye order, so the dye's metadata is the colour.
            	final int c = stack.func_77960_j();
            	if (!Backpack.setBackpackColor(player, getId(), c)) { return true; }
	        	// One item is consumed, and the slot is cleared when the count reaches zero.
	        	stack.func_190918_g(1);
	        	if (stack.func_190916_E() == 0) { container.func_75139_a(slot).func_75215_d(ItemStack.field_190927_a); }
	        	else { container.func_75139_a(slot).func_75218_e(); }
	        	container.saveInventories(player);

	    		//Keep the open icon if the backpack was shown as open
	    		UniqueItem.modifyItem(player, getId(),
	    			new UniqueItem.ItemStackCallback()
            		{
	    				public void callback(ItemStack is)
	    				{
	    					if (is != null)
	    					{
		    					if (is.func_77960_j() >= 16) { is.func_77964_b(c+16); }
		    					else { is.func_77964_b(c); }
	    					}
	    				}
            		});
    			container.updateContainers(player);
    			
            	return true;
            }
	        
	    	//If a nametag was sent, rename
	    	if (stack.func_77973_b() instanceof ItemNameTag)
	    	{
	        	// One item is consumed before the rename container opens.
	        	stack.func_190918_g(1);
	        	if (stack.func_190916_E() == 0) { container.func_75139_a(slot).func_75215_d(ItemStack.field_190927_a); }
	        	else { container.func_75139_a(slot).func_75218_e(); }
	        	container.saveInventories(player);
	        	
	    		container.addContainer(player, null, new RenameContainer(this.getId()));
	    		return true;
	    	}
	    	
	    	//If any other kind of 'openable' container is sent, open it
	    	if (stack.func_77973_b() instanceof UniqueItem.OpenableItem)
	    	{
	    		container.saveInventories(player);
	    		UniqueItem.OpenableItem item = (UniqueItem.OpenableItem)stack.func_77973_b();
	    		StackableContainer c = item.openContainer(player, inventory, container.func_75139_a(slot).getSlotIndex(), stack, openStackId);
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
     * The size pair this backpack is at, when the stack is the upgrade from it (with
     * allowBetterUpgrades, also one for a later pair); else -1. A pair without an upgrade entry
     * takes the pouch.
     */
    private int getUpgradeTier(ItemStack stack)
    {
    	String descriptor = UniqueItem.getDescriptor(stack.func_77973_b());
    	for (int tier=0; tier+1<Backpack.widths.length && tier+1<Backpack.heights.length; ++tier)
    	{
    		if (Backpack.widths[tier] != width || Backpack.heights[tier] != height) { continue; }
    		for (int u=tier; u<=(Backpack.allowBetterUpgrades ? Backpack.widths.length-2 : tier); ++u)
    		{
    			String upgrade = (Backpack.upgrades != null && u < Backpack.upgrades.length) ? Backpack.upgrades[u] : BackpackPouchUpgrade.Id;
    			if (upgrade.equals(descriptor)) { return tier; }
    		}
    	}
    	return -1;
    }
    
    public int getSlotCount()
    { return width*height; }
    
    public int getRowSize()
    { return width; }
    
    /**
     * A slot of the backpack: below level 2 nothing is taken or put, and a filtered backpack takes
     * only what its filter allows
     */
    public class BackpackSlot extends ContainerSlot
    {
        public BackpackSlot(EntityPlayer player, IInventory inventory, int index, int x, int y)
        {
            super(player, inventory, index, x, y);
        }
        
        @Override
        public boolean canTakeStack(EntityPlayer player, boolean justChecking)
        {
        	// A right click still opens what the slot holds; the client is sent the slots again
        	if (!justChecking && !UniqueItemData.get(player.field_70170_p).hasRequiredPermission(player, id, 2))
        	{
        		container.theClientMayBeOutofSync = true;
        		return false;
        	}
        	return super.canTakeStack(player, justChecking);
        }
        
        @Override
        public boolean func_75214_a(ItemStack stack)
        {
        	UniqueItemData data = UniqueItemData.get(player.field_70170_p);
        	// The client may have let it in, so it is sent the slots again
        	if (data.hasRequiredPermission(player, id, 2) && InventoryScanner.backpackCanAccept(data.getItemData(player, id), stack))
        	{ return true; }
        	container.theClientMayBeOutofSync = true;
        	return false;
        }
    }
    
    //Saves all inventory types worked with by this container class
    @Override
    public void static_saveInventories(EntityPlayer player, ArrayList<StackableContainer> containers)
    {
    	for (int i=0; i<containers.size(); ++i)
    	{
    		BackpackContainer that = (BackpackContainer)containers.get(i);
    		if (that.inventory != null) { that.inventory.saveInventory(); }
    	}
    }
}
