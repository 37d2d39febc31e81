/*
 * Provides a 3x3 crafting grid with one output slot as a stackable container panel. The grid's
 * event handler is callbackContainer, whose change hook recomputes the recipe on the server,
 * writes the result into craftResult and sends that slot to the client. initContainer must run
 * before any recompute, because it sets craftingSlot and the window id that the packet uses; it
 * creates the grid only when a subclass has not already supplied one. Items left in the grid are
 * dropped to the player when the container is unloaded.
 */
package brad16840.common.gui;

import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;

import java.util.ArrayList;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryCraftResult;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.inventory.Slot;
import net.minecraft.inventory.SlotCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.network.play.server.SPacketSetSlot;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

public class CraftingContainer extends StackableContainer {

	/**
	 * Holds no slots itself; it only receives grid-change calls and answers the interaction check
	 * with true.
	 */
	public class CraftingContainerCallbackContainer extends Container {

		@Override
		public boolean func_75145_c(EntityPlayer entityplayer) {
			return true;
		}

		
		@Override
		public void func_75130_a(IInventory inventory) {
			// The grid is null until initContainer creates it, and changes before then are
			// ignored.
			if(craftMatrix == null) {
				return;
			}
			this.func_192389_a(world, player, craftMatrix, craftResult);
		}
		
		/**
         * Called when the crafting matrix is changed.
         */
        protected void func_192389_a(World worldIn, EntityPlayer player, InventoryCrafting inv, InventoryCraftResult result)
        {
            // Only the server computes results; the client gets the output through the slot packet
            // sent below.
            if (!worldIn.field_72995_K && inv != null)
            {
                // The cast needs a server-side player, which holds because only the server reaches
                // this branch.
                EntityPlayerMP entityplayermp = (EntityPlayerMP)player;
                ItemStack itemstack = ItemStack.field_190927_a;
                IRecipe irecipe = CraftingManager.func_192413_b(inv, worldIn);

                // A matching recipe is used if its own flag check passes, the doLimitedCrafting
                // rule is off, or the player's recipe data accepts it; otherwise the result stays
                // empty.
                if (irecipe != null && (irecipe.func_192399_d() || !worldIn.func_82736_K().func_82766_b("doLimitedCrafting") || entityplayermp.func_192037_E().func_193830_f(irecipe)))
                {
                    result.func_193056_a(irecipe);
                    itemstack = irecipe.func_77572_b(inv);
                }

                // Written on every change, so a grid with no match clears any earlier result.
                result.func_70299_a(0, itemstack);
                // Uses the window id copied in initContainer and the output slot's number, so the
                // client's copy of that slot is updated directly.
                entityplayermp.field_71135_a.func_147359_a(new SPacketSetSlot(container.field_75152_c, craftingSlot.field_75222_d, itemstack));
            }
        }
        
	}
	
	public class CraftingContainerInventory extends InventoryCrafting {
		public CraftingContainerInventory(Container eventHandler, int width, int height) {
			super(eventHandler, width, height);
		}
		
		public CraftingContainer getContainer() {
			return CraftingContainer.this;
		}
	}
	
	public class CraftingContainerSlot extends SlotCrafting implements ContainerSlotInterface {
		public int stackId;
		public EntityPlayer field_75238_b;
		
		//Disables taking from the slot when the result inventory is a unique item inventory the player lacks permission for
		public boolean canEditInventory = true;
		
		public CraftingContainerSlot(EntityPlayer player, InventoryCrafting craftingInv, IInventory craftResultInv, int index, int x, int y) {
			super(player, craftingInv, craftResultInv, index, x, y);
			this.field_75238_b = player;
			// Takes the panel's stack id at the moment the slot is created.
			stackId = CraftingContainer.this.stackId;
			
			canEditInventory = true;
			
			if(craftResultInv instanceof UniqueItemInventory) {
				String id = ((UniqueItemInventory)craftResultInv).getIdentifier();
				
				// Editing needs permission level 2 on the unique item inventory that holds the
				// result.
				if(!UniqueItemData.get(player.field_70170_p).hasRequiredPermission(player, id, 2)) {
					canEditInventory = false;
				}
			}
		}

		@Override
		public Slot getSlot() {
			return this;
		}
		
		@Override
		public int getStackId() {
			return stackId;
		}
		
		@Override
	    public boolean func_82869_a(EntityPlayer player) {
			return canTakeStack(player, false);
		}
		
		@Override
		public boolean canTakeStack(EntityPlayer player, boolean justChecking) {
			// Without edit permission, checks get true but real takes get false.
			if(!canEditInventory) {
				return justChecking;
			}
			
			String id = UniqueItem.getIdentifier(super.func_75211_c());
			
			//Don't allow shift using stuff that's held by another stack
			if(id.equals("none") || justChecking) {
				return true;
			}
			
			return !chainContains(id, true);
		}

		@Override
		public ItemStack func_75211_c() {
			ItemStack stack = super.func_75211_c();
			
			//Update unique items every time the result is read
			if(stack != null && stack.func_77973_b() instanceof UniqueItem.UpdatableItem) {
				((UniqueItem.UpdatableItem)stack.func_77973_b()).updateItemStack(this, stack);
			}
			
			return stack;
		}

		@Override
		public boolean chainContains(String id, boolean consider) {
			return CraftingContainer.this.chainContains(id, consider);
		}

		public CraftingContainer getContainer() {
			return CraftingContainer.this;
		}
	}
	
	private static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/gui/crafting.png");
	
	//Dummy container that receives the crafting matrix change callbacks
	public CraftingContainerCallbackContainer callbackContainer = new CraftingContainerCallbackContainer();
	/**
	 * Null until initContainer fills it, unless a subclass sets it first.
	 */
	public InventoryCrafting craftMatrix = null;
	public InventoryCraftResult craftResult = new InventoryCraftResult();
	
	public World world;
	
	EntityPlayer player;
	
	public CraftingContainerSlot craftingSlot;
	
	public CraftingContainer(EntityPlayer player) {
		// 130 by 100 pixels, which includes 22 pixels for the back button.
		super(130, 100);
		this.player = player;
		this.world = player.field_70170_p;
	}
	
	//For subclasses
	protected CraftingContainer(EntityPlayer player, int guiWidth, int guiHeight) {
		super(guiWidth, guiHeight);
		this.player = player;
		this.world = player.field_70170_p;
	}
	
	@Override
	public boolean initContainer(EntityPlayer player) {
		
		//Let subclasses override this inventory
		if(craftMatrix == null) {
			craftMatrix = new CraftingContainerInventory(callbackContainer, 3, 3);
		}
		
		// Copies the window id so the packet in the callback targets the open window.
		callbackContainer.field_75152_c = container.field_75152_c;
        
        // The output is this panel's slot 0 and the nine grid slots follow as 1 to 9; the offset
        // of 22 moves everything down when the panel sits on top, leaving room for the back
        // button.
        craftingSlot = new CraftingContainerSlot(player, craftMatrix, craftResult, 0, 102, 36 + getOffset());
        addSlotToContainer(ContainerStack.ContainerSection.CRAFTING_OUT, craftingSlot);

        for (int y = 0; y < 3; ++y) {
            for (int x = 0; x < 3; ++x) {
            	// Grid slot x + y*3 sits at (8 + 18x, offset + 18 + 18y), so slot 4, the centre,
            	// is at (26, offset + 36).
            	addSlotToContainer(ContainerStack.ContainerSection.CRAFTING_IN, new ContainerSlot(player, craftMatrix, x + y * 3, 8 + x * 18, getOffset() + 18 + y * 18));
            }
        }
        
        //Auto-update the result
    	callbackContainer.func_75130_a(craftMatrix);
        return true;
	}
	
	@Override
	public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> containers) {
		//Don't refresh the tile entity or unique item owner here, just keep everything as is
		return true;
	}
	
	@Override
	public void static_saveInventories(EntityPlayer player, ArrayList<StackableContainer> containers) {
		//Crafting container doesn't save itself to a tag
	}
	
	@Override
	public int getSlotCount() {
		// One output slot plus nine grid slots.
		return 10;
	}
	
	@Override
	public int getRowSize() {
		return 3;
	}
	
	@Override
	public ItemStack transferStackInSlot(EntityPlayer player, Slot slot, ContainerSlotInterface containerSlot) {
		ItemStack itemstack = ItemStack.field_190927_a;

        if(slot != null && slot.func_75216_d()) {
            ItemStack itemstack1 = slot.func_75211_c();
            itemstack = itemstack1.func_77946_l();

            // Merges into panel slots 1 up to 10, which are the grid only, so nothing is ever
            // moved into the output slot 0.
            if (!container.mergeItemStack(this, itemstack1, 1, 10, false)) {
                return ItemStack.field_190927_a;
            }

            slot.func_75220_a(itemstack1, itemstack);

            if (itemstack1.func_190916_E() == 0) {
                slot.func_75215_d(ItemStack.field_190927_a);
            }
            else {
                slot.func_75218_e();
            }

            if (itemstack1.func_190916_E() == itemstack.func_190916_E()) {
                return ItemStack.field_190927_a;
            }

            slot.func_190901_a(player, itemstack1);
        }

        return itemstack;
	}

	@Override
	public void onClosed(EntityPlayer player) {}

	@Override
	public void onUnload(EntityPlayer player) {
		
		//Drop all of the items in the crafting grid when this container is unloaded
		if(world.field_72995_K || craftMatrix == null) {
			return;
		}
		
		// Covers exactly the nine grid cells; the output slot is not dropped.
		for(int i = 0; i < 9; i++) {
			ItemStack stack = craftMatrix.func_70304_b(i);
			
			if(!stack.func_190926_b()) {
				player.func_71019_a(stack, false);
			}
		}
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY) {
		gui.text(this, I18n.func_135052_a("container.crafting")).truncateString(guiWidth - 16).drawString(8, 6 + getOffset(), 0xFF404040);
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void drawBackground(int mouseX, int mouseY) {
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		gui.bindTexture(texture);
		// Leaves 22 pixels of the height for the back button, drawn from the same offset as the
		// slots.
		gui.drawTexture(this, 0, getOffset(), guiWidth, guiHeight - 22, 0, 0);
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void initButtons() {
		// Copied into a final local so the button callback closes the stack this panel was on when
		// the buttons were made.
		final int stackId = this.stackId;
		
		// The button fills the top 20 pixels when the panel is on top and the bottom 20 otherwise.
		gui.addButton(new ContainerButton(0, 0, (container.layout.isTop(this.stackId)) ? 0 : guiHeight - 20, guiWidth, 20, gui.getBackButtonText(this), 
			new ContainerStack.Callback() {
				@Override
				public void call() {
					gui.closeContainer(stackId);
				}
			}
			, 68
		));
	}

	@Override
	public String getId() {
		return "none";
	}
	
	public int getOffset() {
		// 22 when the panel is on top, matching the space the back button takes, and 0 otherwise.
		return container.layout.isTop(stackId) ? 22 : 0;
	}
	
}
