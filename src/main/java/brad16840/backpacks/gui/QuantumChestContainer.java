/*
 * Runs a chest screen with two slots. The first is a backpack slot backed by the chest tile's
 * inventory. The second is an output slot whose one-slot inventory stores nothing; instead it
 * builds a quantum backpack, tied to the chest's position and dimension, from whatever backpack
 * sits in the first slot. initContainer must succeed before the slots exist: it looks up the
 * virtual chest by id and checks that the player may use it, and every refresh repeats that check.
 * Changes to the backpack slot make the output slot refresh, a right click on the output slot
 * toggles whether the backpack's colour is carried over, and shift-transfers move only Backpack
 * items into the first slot.
 */
package brad16840.backpacks.gui;

import brad16840.backpacks.blocks.QuantumChest;
import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.BlockPos;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.permissions.PacketHandler;
import brad16840.common.permissions.gui.ClientState;

import java.util.ArrayList;
import java.util.HashSet;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public class QuantumChestContainer extends StackableContainer
{
	private static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/gui/quantum_chest.png");
	
	/**
	 * The chest tile's inventory; onClosed casts it to QuantumChestTileEntity, so it must be one.
	 */
	private IInventory inventory;
	/**
	 * Written, together with chestDimension, into each generated quantum backpack.
	 */
	private BlockPos chestPos;
	private int chestDimension;
	/**
	 * Key used to find the virtual chest and to check permissions on it.
	 */
	private String chestId;
	private BackpackSlot backpackSlot;
	private QuantumSlot quantumSlot;
	/**
	 * Null until initContainer finds the chest; each refresh replaces it with a new lookup.
	 */
	private QuantumChestTileEntity.VirtualQuantumChest chest;
	
	public QuantumChestContainer(IInventory inventory, BlockPos chestPos, int chestDimension, String chestId)
	{
		super(68, 68);
		this.inventory = inventory;
		this.chestPos = chestPos;
		this.chestDimension = chestDimension;
		this.chestId = chestId;
	}
	
	@Override
	public boolean initContainer(EntityPlayer player)
	{
		// Looked up from the world by id, so a chest that no longer exists fails here and a
		// message is logged.
		chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(player.field_70170_p, chestId);
		
		if (chest==null)
		{
			(new Translatable("problem.quantumchest404")).log(player);
			return false;
		}
		
		if (!chest.canPlayerUse(player))
		{
			UniqueItemData.permissionError("use", QuantumChest.name).log(player);
			return false;
		}
		
		// The backpack slot is made first, which is why its refresh code checks quantumSlot for
		// null.
		backpackSlot = new BackpackSlot(player, inventory, 0, 26, 8);
		quantumSlot = new QuantumSlot(player, new QuantumInventory(), 0, 26, 44);
		addSlotToContainer(ContainerStack.ContainerSection.CHEST, backpackSlot);
		// The real slot goes under CHEST and the generated one under CRAFTING_OUT.
		addSlotToContainer(ContainerStack.ContainerSection.CRAFTING_OUT, quantumSlot);
		
		return true;
	}
	
	@Override
	public boolean customRightClick(EntityPlayer player, int slotNumber, boolean shift)
	{
		// Only the output slot reacts: the colour option is toggled and true is returned, while
		// any other slot gives false.
		if (container.func_75139_a(slotNumber)==quantumSlot)
		{
			((QuantumInventory)quantumSlot.field_75224_c).useTargetColor = !((QuantumInventory)quantumSlot.field_75224_c).useTargetColor;
			return true;
		}
		return false;
	}
	
	@Override
	public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> inventories)
	{
		for (StackableContainer contain : inventories)
		{
			// The cast assumes every container in the list is of this class.
			QuantumChestContainer qc = (QuantumChestContainer) contain;
			// One not built yet is checked by initContainer, which says why it refuses
			if (qc.chest==null)
			{
				continue;
			}
			// Fetched anew on each refresh, so a removed chest or a lost use permission makes the
			// refresh fail.
			qc.chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(player.field_70170_p, qc.chestId);
			if (qc.chest==null||!qc.chest.canPlayerUse(player))
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void onClosed(EntityPlayer player)
	{
		((QuantumChestTileEntity)inventory).manuallyClose(player);
	}
	
	@Override
	public ItemStack transferStackInSlot(EntityPlayer player, Slot slot, ContainerSlotInterface chainedSlot)
	{
		ItemStack theItem = ItemStack.field_190927_a;
		
		// Shift-transfer needs permission level 2 on this chest; without it, nothing moves.
		if (!UniqueItemData.get(player.field_70170_p).hasRequiredPermission(player, chestId, 2))
		{
			return ItemStack.field_190927_a;
		}
		
		if (slot!=null && slot.func_75216_d() )
		{
			ItemStack contains = slot.func_75211_c();
			
			// A copy of the original is kept, both to compare counts and to return to the caller.
			theItem = contains.func_77946_l();
			
			// Only Backpack items are moved; a QuantumBackpack can be placed by hand but not by
			// shift-click.
			if (!(theItem.func_77973_b() instanceof Backpack))
			{
				return ItemStack.field_190927_a;
			}

			// The target range 0 to 1 covers only the backpack slot.
			if (!container.mergeItemStack(this, contains, 0, 1, true))
			{
				return ItemStack.field_190927_a;
			}
			
			slot.func_75220_a(contains, theItem);
			
			if (contains.func_190916_E()==0)
			{
				slot.func_75215_d(ItemStack.field_190927_a);
			}
			else
			{
				slot.func_75218_e();
			}
			
			// If the count did not change, nothing moved and empty is returned; otherwise the
			// pickup hook runs and the copy is returned, e.g. moving 1 of 1 leaves a count of 0
			// against 1.
			if(contains.func_190916_E()!=theItem.func_190916_E())
			{
				slot.func_190901_a(player, theItem);
			}
			else
			{
				return ItemStack.field_190927_a;
			}
		}

		return theItem;
	}

    @SideOnly(Side.CLIENT)
    public void drawBackground(int mouseX, int mouseY)
    {
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        gui.bindTexture(texture);
        gui.drawTexture(this, 0, 0, guiWidth, guiHeight, 0, 0);
    }

	@Override
	public String getId()
	{
		return "none";
	}

	@Override
	public int getSlotCount()
	{
		// One backpack slot plus one output slot.
		return 2;//max
	}

	@Override
	public int getRowSize()
	{
		return 1;
	}
	
	/**
	 * Does nothing for this container.
	 */
	@Override
	public void static_saveInventories(EntityPlayer player, ArrayList<StackableContainer> inventories)
	{
	}
	
    /**
     * Holds no items: every read builds a new stack from the backpack slot, so writes and removals
     * change nothing.
     */
    public class QuantumInventory implements IInventory
    {       
        public QuantumInventory()
        {
        }
        
        /**
         * Toggled by a right click on the output slot; when false, the generated backpack keeps
         * its default damage value.
         */
        public boolean useTargetColor = false;

        /**
         * Returns the number of slots in the inventory.
         */
        public int func_70302_i_()
        {
            return 1;
        }
        
        public boolean func_191420_l()
        {
        	return false;
        }

        /**
         * Returns the stack in the given slot.
         */
        public ItemStack func_70301_a(int slot)
        {
            // The output is empty unless the backpack slot holds a Backpack or a QuantumBackpack.
            if (backpackSlot.func_75216_d())
            {
            	ItemStack backpack = backpackSlot.func_75211_c();
            	
            	if (backpack.func_77973_b() instanceof Backpack||backpack.func_77973_b() instanceof QuantumBackpack)
            	{
	            	ItemStack quantum = new ItemStack(Common.quantumBackpack);
	            	
	            	if (useTargetColor)
	            	{              		
	            		// A Backpack's damage above 15 drops by 16 and then gains 1, so 20 gives 5
	            		// and 3 gives 4; a QuantumBackpack's damage is copied as it is.
	            		int targetColor = backpack.func_77960_j();
	            		if (backpack.func_77973_b() instanceof Backpack)
	            		{
	            			if (targetColor>15)
	            			{
	            				targetColor -= 16;	
	            			}
	            			quantum.func_77964_b(targetColor+1);
	            		}
	            		else //==QuantumBackpack
	            		{
	            			quantum.func_77964_b(targetColor);
	            		}
	            	}
	            	
	            	// A custom name on the source backpack is carried over.
	            	if (backpack.func_82837_s())
	            	{
	            		quantum.func_151001_c(backpack.func_82833_r());
	            	}
	            	
	            	// Ties the new backpack to this chest's position and dimension.
	            	QuantumBackpack.setChest(quantum, chestPos, chestDimension);
	            	
	            	return quantum;
            	}
            }
            return ItemStack.field_190927_a;
        }

        /**
         * Removes from an inventory slot (first arg) up to a specified number (second arg) of items and returns them in a
         * new stack.
         */
        public ItemStack func_70298_a(int slot, int extent)
        {
        	// Ignores the amount and returns the whole generated stack, leaving the backpack slot
        	// untouched.
        	return func_70301_a(slot);
        }

        /**
         * Removes a stack from the given slot and returns it.
         */
        public ItemStack func_70304_b(int slot)
        {
            return ItemStack.field_190927_a;
        }

        /**
         * Sets the given item stack to the specified slot in the inventory (can be crafting or armor sections).
         */
        public void func_70299_a(int slot, ItemStack stack) {}

        /**
         * Returns the name of the inventory.
         */
        public String func_70005_c_()
        {
            return "quantumBackpackGenerator";
        }

        /**
         * Returns true if this thing is named
         */
        public boolean func_145818_k_()
        {
            return false;
        }

        /**
         * Returns the maximum stack size for a inventory slot. Seems to always be 64, possibly will be extended. *Isn't
         * this more of a set than a get?*
         */
        public int func_70297_j_()
        {
            // A stack limit of 1, matching the single generated backpack.
            return 1;
        }

        /**
         * For tile entities, ensures the chunk containing the tile entity is saved to disk later - the game won't think it
         * hasn't changed and skip it.
         */
        public void func_70296_d() {}

        /**
         * Do not make give this method the name canInteractWith because it clashes with Container
         */
        public boolean func_70300_a(EntityPlayer player)
        {
            // Returns false for every player.
            return false;
        }

        public void func_174889_b(EntityPlayer player)
        {
        }

        public void func_174886_c(EntityPlayer player) {}

        /**
         * Returns true if automation is allowed to insert the given stack (ignoring stack size) into the given slot.
         */
        public boolean func_94041_b(int slot, ItemStack stack)
        {
            return false;
        }

        public int func_174887_a_(int id)
        {
            return 0;
        }

        public void func_174885_b(int id, int value) {}

        public int func_174890_g()
        {
            return 0;
        }

        public void func_174888_l() {}

        /**
         * Returns the display name of this inventory.
         */
        public ITextComponent func_145748_c_()
        {
            return new TextComponentTranslation(this.func_70005_c_());
        }
    }
    
    public class QuantumSlot extends ContainerSlot
    {
        public QuantumSlot(EntityPlayer player, IInventory inventory, int index, int x, int y)
        {
            super(player, inventory, index, x, y);
        }
        
        public boolean func_75214_a(ItemStack target)
        {
        	// Only a QuantumBackpack is accepted, and this check sets the given stack's count to 0
        	// before accepting it.
        	if (!target.func_190926_b() && target.func_77973_b() instanceof QuantumBackpack)
        	{
        		target.func_190920_e(0);
        		return true;
        	}
            return false;
        }
        
        public ItemStack func_75209_a(int amount)
        {
        	return super.func_75209_a(amount);
        }
         
        public ItemStack func_190901_a(EntityPlayer player, ItemStack stack)
        {
            // Fires the Forge crafting event with the generator inventory and returns the stack
            // unchanged.
            FMLCommonHandler.instance().firePlayerCraftingEvent(player, stack, field_75224_c);
            return stack;
        }
    }
    
    @SideOnly(Side.CLIENT)
	public boolean keyPressed(char c, int keyCode)
	{
		// The permission key asks the server to open the permission group for this chest.
		if (keyCode==Common.permissionKey.func_151463_i())
		{
			// With shift held and stackId 0, the key is left unhandled.
			if ((Keyboard.isKeyDown(Keyboard.KEY_LSHIFT)||Keyboard.isKeyDown(Keyboard.KEY_RSHIFT))&&stackId==0)
			{
				return false;
			}
			// The group state pairs the chest id with the same id prefixed by I_.
			Common.channel.sendToServer(new PacketHandler.OpenGroup(0, new ClientState.PermissionGroupState(chestId, "I_"+chestId, 0, true), true));
			return true;
		}
		return false;
	}

    public class BackpackSlot extends ContainerSlot
    {
        public BackpackSlot(EntityPlayer player, IInventory inventory, int index, int x, int y)
        {
            super(player, inventory, index, x, y);
        }
        
        public boolean canTakeStack(EntityPlayer player, boolean justChecking)
        {
        	String backpackId = UniqueItem.getIdentifier(super.func_75211_c());
        	// Items with no unique identifier, and checks (a right click), are always allowed.
        	if (backpackId.equals("none") || justChecking)
        	{
        		return true;
        	}
        	
            // Taking the backpack needs the chest, edit permission and a backpack id with no
            // current users; a refusal marks the client as possibly out of sync.
            QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(player.field_70170_p, chestId);
            if (chest==null||!chest.canPlayerEdit(player)||chest.getUserCount(backpackId, new HashSet<String>())>0)
            {
            	QuantumChestContainer.this.container.theClientMayBeOutofSync = true;
            	return false;
            }
            
            // Taking is also refused when chainContains reports the id, with true passed.
            return !chainContains(backpackId, true);
        }
        
        public boolean func_75214_a(ItemStack target)
        {
            // If the chest is not found, the permission check is skipped and only the item type
            // decides.
            QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(player.field_70170_p, chestId);
        	if (chest!=null && !chest.canPlayerEdit(player))
            {
            	return false;
            }

            // Empty stacks are allowed so that the slot can be cleared.
            return target.func_190926_b()||(target.func_77973_b() instanceof Backpack||target.func_77973_b() instanceof QuantumBackpack);            
        }

		@Override
		public void func_75218_e()
		{
			// The server gives a backpack the chest takes its id (and the ones inside it), as
			// opening it would
			if (!player.field_70170_p.field_72995_K)
			{
				Common.ensureInventoryIdentifiers(player, inventory, super.func_75211_c(), 0, new ArrayList<Object>());
			}
			super.func_75218_e();
			// Null while initContainer is still building the slots, since this slot is created
			// first.
			if (quantumSlot!=null)
			{
				quantumSlot.func_75218_e();
			}
		}
		
		@Override
		public void func_75220_a(ItemStack pastStack, ItemStack resultStack)
		{
			// Keeps the output slot in step after the stack here changes.
			super.func_75220_a(pastStack, resultStack);
			if (quantumSlot!=null)
			{
				quantumSlot.func_75218_e();
			}			
		}
    }
}
