package brad16840.backpacks;

import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.gui.BackpackContainer;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.BlockPos;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.Logger;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemInventory;
import brad16840.common.gui.CraftingContainer;

import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import java.util.ArrayList;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.lwjgl.opengl.GL11;

public class QuantumContainer extends StackableContainer
{
	public UniqueItemInventory inventory;
	public ArrayList<String> idChain;
	private int chestDimension;
	private BlockPos chestPos;
    
	/**
	 * Players who currently have this container open 
	 */
	public ArrayList<EntityPlayer> players;
	
	public String name = "???";
	
	private int width;
	private int height;
	
    public QuantumContainer(int width, int height, BlockPos chestPos, int chestDimension, UniqueItemInventory inventory, ArrayList<String> parentsIdChain)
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
    	players = new ArrayList<EntityPlayer>();
    }
    /**
     * Reloads the inventory for QuantumChest checking, adds all backpack slots 
     */
    @Override
    public boolean initContainer(EntityPlayer player)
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
	                this.addSlotToContainer(ContainerStack.ContainerSection.CHEST, new QuantumSlot(player, inventory, x + y * width, 8 + x * 18, 18 + y * 18 + getOffset()));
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
    @Override
    public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> containers)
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
    @Override
    @SideOnly(Side.CLIENT)
    public void initButtons()
    {
    	// "Close" for a single container, otherwise "Back: n". At the top it sits at 0, otherwise
    	// 20 above the bottom.
    	boolean onlyOne = container.stacks[stackId].size() < 2;
    	// Captured so the callback closes the stack this button was made for.
    	int cachedStackId = stackId;
    	gui.addButton(new ContainerButton(0, 0, container.layout.isTop(stackId) ? 0 : (guiHeight - 20), guiWidth, 20, onlyOne ? "Close" : "Back: " + container.stacks[stackId].size(), new ContainerStack.Callback()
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
    public boolean inventoryHasLink(EntityPlayer player, IInventory inventory)
    {
    	// A nested inventory that cannot be created arrives as null and ends that branch.
    	if (inventory == null)
    		return false;
    	for (int j = 0; j < inventory.func_70302_i_(); j++)
		{
			ItemStack stack = inventory.func_70301_a(j);
			if (stack != null)
			{
				if (stack.func_77973_b() instanceof QuantumBackpack)
				{
					if (chestPos.equals(QuantumBackpack.getChestPosition(stack)))
						return true;
					else
						return true;
				}
				else if (stack.func_77973_b() instanceof UniqueItem.ContainerItem)
				{
					// Other container items are searched recursively through their own
					// inventories.
					String guid = UniqueItem.getIdentifier(stack);
					if (inventoryHasLink(player, UniqueItemInventory.createInventory((UniqueItem.ContainerItem)stack.func_77973_b(), player, guid)))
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
			EntityPlayer player = players.get(i);
			if (player == null || player.field_70128_L)
			{
				players.remove(i);
				i--;
			}
			else if (!inventoryHasLink(player, player.field_71071_by))//Checks to see if any of the player's backpacks are referencing this quantum chest 
			{
				players.remove(i);
				i--;
				continue;
			}
			else if (!(player.field_71070_bA instanceof ContainerStack))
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
    public void onOpened(EntityPlayer player)
    {
    	// Only a first open saves the chain and adds the player; repeats do nothing.
    	if (players.contains(player))
    		return;
    	QuantumChestTileEntity chestEntity = QuantumBackpack.getTileEntity(player, chestPos);
		if (chestEntity != null)
			chestEntity.saveBackpackChain(this);
		players.add(player);
    }
    @Override
    public void onUnload(EntityPlayer player)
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
    public void onClosed(EntityPlayer player)
    {
    	// Saves but leaves the player listed; checkPlayers drops them once they leave a
    	// ContainerStack.
    	if (players.contains(player))
    	{
	    	QuantumChestTileEntity chestEntity = QuantumBackpack.getTileEntity(player, chestPos);
			// Where the chest is broken, its backpack, dropped, keeps what was moved here meanwhile
			if (chestEntity != null)
				chestEntity.saveBackpackChain(this);
			else
				inventory.saveInventory();
    	}
    }
    /**
     * Moves the stack of the given slot into this container's inventory 
     */
    @Override
    public ItemStack transferStackInSlot(EntityPlayer player, Slot slot, ContainerSlotInterface containerSlot)
    {
        ItemStack oldStack = ItemStack.field_190927_a;
        if (slot != null && slot.func_75216_d())//Check to see if the slot has a stack 
        {
        	ItemStack slotStack = slot.func_75211_c();//Grab the slot's stack
        	// Backpacks are never shift-moved in, matching QuantumSlot, which rejects them.
        	if (slotStack.func_77973_b() instanceof Backpack)
        		return ItemStack.field_190927_a;
            oldStack = slotStack.func_77946_l();
            slot.func_75215_d(ItemStack.field_190927_a);
            if (container.mergeItemStack(this, slotStack, 0, inventory.func_70302_i_(), /*backwards*/false))//Try to merge it into this container
            {
	            slot.func_75220_a(slotStack, oldStack);
	            if (slotStack.func_190916_E() == 0)//Check to see if their is nothing left in the distribution 
	            {
	                slot.func_75218_e();
	            }
	            else
	            {
	                slot.func_75215_d(slotStack);
	            }
	            if (slotStack.func_190916_E() == oldStack.func_190916_E() || (slot.func_75211_c() != null && slot.func_75211_c().func_190916_E() == oldStack.func_190916_E() && container.getContainer(containerSlot.getStackId()) == this))//If nothing really changed, kill it
	            {
	                return ItemStack.field_190927_a;
	            }
	            slot.func_190901_a(player, oldStack);//Notify the slot that the stack was taken
            }
            else
            {
            	slot.func_75215_d(slotStack);//Put the stack back in the slot, if the merge failed
            	return ItemStack.field_190927_a;
            }
        }
        return oldStack;
    }
	@Override
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY)
    {
    	gui.text(this, name).truncateString(guiWidth - 16).drawString(8, 6 + getOffset(), 0xFF404040);
    } 
    
    public class QuantumSlot extends ContainerSlot
    {
        public QuantumSlot(EntityPlayer player, IInventory inventory, int index, int xPos, int yPos)
        {
            super(player, inventory, index, xPos, yPos);
        }
        @Override
        public boolean canTakeStack(EntityPlayer player, boolean forRightClick)
        {
        	// Right-clicks on a backpack are allowed, since customRightClick uses them to open it.
        	if (!forRightClick && super.func_75211_c() != null && super.func_75211_c().func_77973_b() instanceof Backpack)
        		return false;
            return true;
        }
        @Override
        public boolean func_75214_a(ItemStack stack)
        {
        	// Null is accepted; only Backpack items are refused.
        	if (stack != null)
        		if (stack.func_77973_b() instanceof Backpack)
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
	@Override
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
	@Override
	public boolean customRightClick(EntityPlayer player, int slot, boolean holdingShift)
	{
		ItemStack stack = container.func_75139_a(slot).func_75211_c();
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
			if (stack.func_77973_b() instanceof Backpack)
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
			else if (stack.func_77973_b() == Item.func_150898_a(Blocks.field_150462_ai) && !Common.disableCraftingGui)
			{
				container.saveInventories(player);
				container.addContainer(player, openStackId, new CraftingContainer(player));
				return true;
			}
			else if (stack.func_77973_b() instanceof QuantumBackpack)
			{
				QuantumChestTileEntity chestEntity = QuantumBackpack.getTileEntity(player, chestPos);
				if (chestEntity != null)
				{
					chestEntity.saveBackpackChain(this);
				}
				StackableContainer newContainer = ((QuantumBackpack)stack.func_77973_b()).openContainer(player, inventory, container.func_75139_a(slot).getSlotIndex(), stack, openStackId);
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
	
	@Override
	public void static_saveInventories(EntityPlayer player, ArrayList<StackableContainer> containers) 
	{
		for (int i = 0; i < containers.size(); i++)
		{
			// Each save goes through onClosed, so only containers that still list the player are
			// written.
			containers.get(i).onClosed(player);
        }
	}
}
