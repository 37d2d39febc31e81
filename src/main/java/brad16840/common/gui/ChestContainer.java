/*
 * Wraps a block inventory at fixed coordinates as a stackable container panel that shows its slots
 * in rows of nine. The static getInventory turns whatever block is at x, y, z into a usable
 * inventory, or null. initContainer and static_refreshInventories call it again each time, so the
 * panel follows the block at that position and fails once the player may no longer use it. The
 * wasClosed flag pairs the open call in initContainer with the close call in onClosed to keep the
 * chest's user count balanced. Shift-transfers merge into the chest slots, and right-clicks on
 * openable items or crafting tables add a new container to a stack.
 */
package brad16840.common.gui;

import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.PacketHandler;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockChest;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.passive.EntityOcelot;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryEnderChest;
import net.minecraft.inventory.InventoryLargeChest;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.tileentity.TileEntityEnderChest;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ILockableContainer;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/** Represents a Minecraft chest */
public class ChestContainer extends StackableContainer implements UniqueItem.BaseInventoryProvider {

	/** Checks if an ocelot is blocking a chest located at the provided position */
	public static boolean isOcelotBlockingChest(World world, BlockPos pos) {
		// The box covers exactly the one block space above pos, from y+1 to y+2, so only ocelots
		// standing on top of the chest are found.
		List ocelots = world.func_72872_a(EntityOcelot.class, new AxisAlignedBB(pos.func_177958_n(), pos.func_177956_o() + 1, pos.func_177952_p(), pos.func_177958_n() + 1, pos.func_177956_o() + 2, pos.func_177952_p() + 1));
		
		// Stops at the first ocelot that passes the check; an empty list gives false.
		for(Iterator iterator = ocelots.iterator(); iterator.hasNext();) {
            EntityOcelot ocelot = (EntityOcelot)iterator.next();

            if (ocelot.func_70906_o()) {
                return true;
            }
        }
		
		return false;
	}
	
	/** Checks if the chest at the given position is blocked by a solid block or a sitting ocelot above it */
	private static boolean checkNeighbour(World world, BlockPos pos) {
        // Any block other than the chest block gives false; for a chest, a solid bottom face on
        // the block above blocks it outright, and only otherwise are ocelots checked.
        return world.func_180495_p(pos).func_177230_c() != Blocks.field_150486_ae ? false : (world.isSideSolid(pos.func_177984_a(), EnumFacing.DOWN) ? true : isOcelotBlockingChest(world, pos));
    }
	
	/** Returns the inventory at the given coordinates, or null if the player can't use it */
	public static IInventory getInventory(EntityPlayer player, World world, int x, int y, int z) {
		BlockPos chestPos = new BlockPos(x, y, z);
		Block chestBlock = world.func_180495_p(chestPos).func_177230_c();
		
		// Plain chests use the block's own container lookup, whose result may be a combined
		// inventory that onClosed handles as InventoryLargeChest; a null result or a failed use
		// check gives null.
		if(chestBlock == Blocks.field_150486_ae) {
			ILockableContainer icontainer = ((BlockChest)chestBlock).func_180676_d(world, chestPos);
			
	        if (icontainer == null || !icontainer.func_70300_a(player)) {
	            return null;
	        }
	       
	        return icontainer;
		}
		else if(chestBlock == Blocks.field_150477_bB) {
			// The ender inventory comes from the player rather than the block, so each player sees
			// their own contents, but the tile entity at the position must still be an ender
			// chest.
			InventoryEnderChest enderinventoryplayer = player.func_71005_bN();
	        TileEntity tileentity = world.func_175625_s(chestPos);

	        if (enderinventoryplayer == null || !(tileentity instanceof TileEntityEnderChest)) {
	            return null;
	        }
	        
	        // If the block above passes this test for its own state, the ender chest counts as
	        // blocked and null is returned.
	        if (world.func_180495_p(chestPos.func_177984_a()).func_177230_c().func_149721_r(world.func_180495_p(chestPos.func_177984_a()))) {
	            return null;
	        }
	        
            // Links the player's ender inventory to this tile entity before the use check below.
            enderinventoryplayer.func_146031_a((TileEntityEnderChest)tileentity);

	        if (!enderinventoryplayer.func_70300_a(player)) {
	            return null;
	        }
	        
	        return enderinventoryplayer;
		}
		else {
			// Any other block falls back to its tile entity, accepted only when it is itself an
			// inventory the player may use; everything else reaches the null at the end.
			TileEntity te = world.func_175625_s(chestPos);
			
			if(te instanceof IInventory) {
				if(!((IInventory)te).func_70300_a(player)) {
					return null;
				}
				
				return (IInventory)te;
			}
		}
		
		return null;
	}
	
	/**
	 * Replaced on every initContainer and refresh call, so it can be null after a failed lookup;
	 * getSlotCount and onClosed check for that.
	 */
	public IInventory inventory;
	/**
	 * Kept so the inventory can be looked up again on every init and refresh.
	 */
	private int x, y, z;
	private static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/gui/chest.png");
	/**
	 * True until the first server-side open and set back by onClosed, so repeated initContainer
	 * calls during one viewing open the chest only once.
	 */
	private boolean wasClosed = true;

	public ChestContainer(IInventory inventory, int x, int y, int z) {
		// Height is 18 pixels per full row of nine plus 24 for title and border: a 27-slot chest
		// gives 3 rows and 78, a 54-slot one 6 rows and 132; slots beyond a multiple of nine are
		// dropped by the integer division.
		super(176, 18 * (inventory.func_70302_i_() / 9) + 24);
		
		this.x = x;
		this.y = y;
		this.z = z;
		this.inventory = inventory;
		UniqueItem.registerBaseInventoryProvider(this);
	}
	
	@Override
	public boolean initContainer(EntityPlayer player) {
		// Looks the inventory up afresh rather than reusing the constructor's, so a chest removed
		// since then makes init fail.
		inventory = getInventory(player, player.field_70170_p, x, y, z);
		
		if(inventory == null) {
			return false;
		}
		
		//Make sure to update the chest to indicate it has been opened (for animations)
		if(wasClosed && !player.field_70170_p.field_72995_K) {
			wasClosed = false;
			inventory.func_174889_b(player);
		}
		
		int numRows = inventory.func_70302_i_() / 9;
        int i;
        int j;

        // Slot index j + i*9 runs row by row, placed at 8 + 18*column by 18 + 18*row; slot 10 is
        // column 1, row 1, at (26, 36).
        for (i = 0; i < numRows; ++i) {
            for (j = 0; j < 9; ++j) {
            	addSlotToContainer(ContainerStack.ContainerSection.CHEST, new ContainerSlot(player, inventory, j + i * 9, 8 + j * 18, 18 + i * 18));
            }
        }
        
        //If the height changed, reupdate all the containers
        if(guiHeight != 18 * (inventory.func_70302_i_() / 9) + 24) {
        	guiHeight = 18 * (inventory.func_70302_i_() / 9) + 24;
        	// Flags the whole stack for rebuild so the other panels are laid out around the new
        	// height.
        	container.reupdateContainers = true;
        	return true;
        }
        
        return true;
	}
	
	@Override
	public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> containers) {
		//Rebuild references to the inventories, failing if any of them can't be used anymore
		for(StackableContainer container : containers) {
			((ChestContainer) container).inventory = getInventory(player, player.field_70170_p, ((ChestContainer) container).x, ((ChestContainer) container).y, ((ChestContainer) container).z);
			
			// Every entry is cast to ChestContainer, so the list must hold only chests; the loop
			// stops at the first failed lookup and leaves later entries with their old inventory.
			if(((ChestContainer) container).inventory == null) {
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public void onClosed(EntityPlayer player) {
		//Close the chest inventory for double chest animation when the container is closed
        wasClosed = true;
        
        // Returning here also skips the item update loop, which reads the inventory.
        if (inventory == null) {
            return;
        }

        if (!player.field_70170_p.field_72995_K) {
        	//If no player is counted as using the chest, open it first so the close below stays balanced
            if(inventory instanceof TileEntityChest) {
            	// With a count of 0, the extra open raises it to 1 and the close below brings it
            	// back to 0.
            	if(((TileEntityChest)inventory).field_145987_o < 1) {
            		inventory.func_174889_b(player);
            	}
            }
            else if(inventory instanceof InventoryLargeChest) {
            	// A combined double chest has no count of its own, so the count of the tile entity
            	// at the stored position is checked instead.
            	TileEntity te = player.field_70170_p.func_175625_s(new BlockPos(x, y, z));
            	
            	if(te != null && te instanceof TileEntityChest) {
            		if(((TileEntityChest)te).field_145987_o < 1) {
                		inventory.func_174889_b(player);
                	}
            	}
            }
            
            inventory.func_174886_c(player);
	    }
        
        //Update any unique items stored in the inventory
        for(int i = 0; i < inventory.func_70302_i_(); i++) {
        	// Runs on both sides; each non-empty stack whose item is updatable is refreshed with a
        	// null slot.
        	ItemStack stack = inventory.func_70301_a(i);
        	
        	if(!stack.func_190926_b() && stack.func_77973_b() instanceof UniqueItem.UpdatableItem) {
        		((UniqueItem.UpdatableItem)stack.func_77973_b()).updateItemStack(null, stack);
        	}
        }
	}
	
	@Override
	public int getSlotCount() {
		return (inventory == null) ? 0 : inventory.func_70302_i_();
	}

	@Override
	public int getRowSize() {
		return 9;
	}

	@Override
	public ItemStack transferStackInSlot(EntityPlayer player, Slot slot, ContainerSlotInterface containerSlot) {
	       // Returns an empty stack when nothing moved, otherwise a copy of the stack as it was
	       // before the merge.
	       ItemStack itemstack = ItemStack.field_190927_a;

	       if (slot != null && slot.func_75216_d()) {
	    	   ItemStack itemstack1 = slot.func_75211_c();
	           itemstack = itemstack1.func_77946_l();

	           // Merges into chest slots 0 up to the inventory size, taking items out of
	           // itemstack1 itself, which is why its count is checked afterwards.
	           if(!container.mergeItemStack(this, itemstack1, 0, inventory.func_70302_i_(), false)) {
	               return ItemStack.field_190927_a;
	           }

	           slot.func_75220_a(itemstack1, itemstack);

	           if (itemstack1.func_190916_E() == 0) {
	               slot.func_75215_d(ItemStack.field_190927_a);
	           }
	           else {
	               slot.func_75218_e();
	           }

	           // An unchanged count means nothing moved, for example 64 before and 64 after, so
	           // empty is returned.
	           if(itemstack1.func_190916_E() == itemstack.func_190916_E()) {
	               return ItemStack.field_190927_a;
	           }

	           slot.func_190901_a(player, itemstack);
	       }

	       return itemstack;
	}
	
	@Override
	public IInventory getInventory(EntityPlayer player) {
		return inventory;
	}
	
	@Override
	public void static_saveInventories(EntityPlayer player, ArrayList<StackableContainer> containers) {
		//Chests don't have a backing inventory
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void drawBackground(int mouseX, int mouseY) {
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		gui.bindTexture(texture);
		gui.drawTexture(this, 0, 0, guiWidth, guiHeight, 0, 0);
		
		// The texture holds a three-row background; chests with more than three rows get a
		// 61-pixel strip from texture y 17 drawn again at y 71 to extend it.
		if ((inventory.func_70302_i_() / 9) > 3) {
			gui.drawTexture(this, 0, 71, guiWidth, 61, 0, 17);
        }
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY) {
		// A custom name is drawn as it is, otherwise the name is used as a translation key; the
		// title is cut to the panel width minus 16 pixels.
		gui.text(this, inventory.func_145818_k_() ? inventory.func_70005_c_() : I18n.func_135052_a(inventory.func_70005_c_())).truncateString(guiWidth - 16).drawString(8, 6, 0xFF404040);
	}
	
	@Override
	public String getId() {
		return "none";
	}


	@Override
	public boolean customRightClick(EntityPlayer player, int slot, boolean newContainer) {
		ItemStack stack = container.func_75139_a(slot).func_75211_c();
		//Holding shift opens the container in the next stack
		int openStackId = stackId;
		
		if(newContainer) {
			// With newContainer set, the target is the next stack, wrapping to 0 past the last:
			// stack 2 of 3 goes to 0.
			openStackId++;
			
			if(openStackId >= container.stacks.length) {
				openStackId = 0;
			}
		}
		
		if (!stack.func_190926_b()) {
			//Save all the inventories first
			container.saveInventories(player);
			
			if (stack.func_77973_b() instanceof UniqueItem.OpenableItem) {
				UniqueItem.OpenableItem openable = (UniqueItem.OpenableItem)stack.func_77973_b();
				// The item opens against this chest's inventory at the slot's own index within it.
				StackableContainer c = openable.openContainer(player, inventory, container.func_75139_a(slot).getSlotIndex(), stack, openStackId);
				//The client's chest gets the id the server may have just given the stack
				container.func_75142_b();
				
				//Successful open container states
				if (c != null) {
					// The new panel goes to the stack the item prefers, which it picks with
					// openStackId as a hint.
					container.addContainer(player, openable.getPreferreredStack(container, openStackId), c);
				}
				else if(isClient()) {
					//Mark the failed open on the client
					gui.overrideFailed = true;
				}
				
				// Returns true even when opening failed, so the click counts as handled either
				// way.
				return true;
			}
			else if(stack.func_77973_b() == Item.func_150898_a(Blocks.field_150462_ai) && !Common.disableCraftingGui) {
				container.addContainer(player, openStackId, new CraftingContainer(player));
				return true;
			}
		}
		
		// Empty slots and items that open nothing leave the click to the default handling.
		return false;
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public boolean keyPressed(char c, int keyCode) {
		if(Common.loadKeyBinding != null) {
			//Open backpack editor
			if(keyCode == Common.loadKeyBinding.keyBinding.func_151463_i()) {
				// Sends the editor request with 1 when either shift key is held, 0 otherwise.
				Common.channel.sendToServer(new PacketHandler.OpenEditorWindow("loadbackpack", (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT)) ? 1 : 0, false));
				return true;
			}
		}
		
		return false;
	}
}
