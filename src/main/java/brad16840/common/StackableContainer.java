package brad16840.common;

import java.util.ArrayList;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** One screen section shown in a ContainerStack: a chest, a backpack, a crafting grid, an editor... */
public abstract class StackableContainer {
	
	/** The container stack this container is shown in, set when it is added */
	public ContainerStack container;
	/** The client screen drawing this container (null on the server) */
	public ContainerStackGui gui;
	/** The index of the stack (in container.stacks) holding this container */
	public int stackId = 0;
	public int guiWidth, guiHeight;
	/** The ids of the unique items from the base inventory down to this container's own */
	public ArrayList<String> idChain = new ArrayList<String>();
	
	/** The slots this container added, in order (the indices mergeItemStack works with) */
	public ArrayList<Slot> slots = new ArrayList<Slot>();
	/** Position of this container in the ContainerStack's frame, set by the layout */
	int offsetX, offsetY;
	
	public StackableContainer(int guiWidth, int guiHeight) {
		this.guiWidth = guiWidth;
		this.guiHeight = guiHeight;
	}
	
	/** Rebuilds this container's slots; false closes the container */
	public abstract boolean initContainer(EntityPlayer player);
	
	/** Rebuilds the inventory references of all the given containers (all of this class); false if one can't be used anymore */
	public abstract boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> containers);
	
	/** Saves the inventories of all the given containers (all of this class) */
	public abstract void static_saveInventories(EntityPlayer player, ArrayList<StackableContainer> containers);
	
	public abstract int getSlotCount();
	
	public abstract int getRowSize();
	
	/** Moves the stack in the given slot (of another container) into this container */
	public abstract ItemStack transferStackInSlot(EntityPlayer player, Slot slot, ContainerSlotInterface containerSlot);
	
	/** The unique item id this container shows, or "none" */
	public abstract String getId();
	
	/** Called when the player closes this container */
	public void onClosed(EntityPlayer player) {}
	
	/** Called when this container is removed for good */
	public void onUnload(EntityPlayer player) {}
	
	/** Called for a right click on one of this container's slots before the normal click; true consumes the click */
	public boolean customRightClick(EntityPlayer player, int slot, boolean newContainer) {
		return false;
	}
	
	public IInventory getInventory(EntityPlayer player) {
		return null;
	}
	
	@SideOnly(Side.CLIENT)
	public void initButtons() {}
	
	@SideOnly(Side.CLIENT)
	public boolean keyPressed(char c, int keyCode) {
		return false;
	}
	
	/** Mouse position is relative to this container; true consumes the click */
	@SideOnly(Side.CLIENT)
	public boolean mouseDown(int mouseX, int mouseY, int button) {
		return false;
	}
	
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY) {}
	
	@SideOnly(Side.CLIENT)
	public void drawBackground(int mouseX, int mouseY) {}
	
	public boolean isClient() {
		return container.player.field_70170_p.field_72995_K;
	}
	
	public Slot addSlotToContainer(ContainerStack.ContainerSection section, Slot slot) {
		return container.addSlot(this, section, slot);
	}
	
	/**
	 * Checks if the unique item id is open: in this container's chain or, when consider is true,
	 * in the chain of any container of the stack.
	 */
	public boolean chainContains(String id, boolean consider) {
		if(!consider || container == null) {
			return id.equals(getId()) || idChain.contains(id);
		}
		
		for(ArrayList<StackableContainer> stack : container.stacks) {
			for(StackableContainer c : stack) {
				if(id.equals(c.getId()) || c.idChain.contains(id)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/** A container with plain defaults */
	public static class SimpleContainer extends StackableContainer {
		public SimpleContainer(int guiWidth, int guiHeight) {
			super(guiWidth, guiHeight);
		}
		
		@Override
		public boolean initContainer(EntityPlayer player) {
			return true;
		}
		
		@Override
		public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> containers) {
			return true;
		}
		
		@Override
		public void static_saveInventories(EntityPlayer player, ArrayList<StackableContainer> containers) {}
		
		@Override
		public int getSlotCount() {
			return 0;
		}
		
		@Override
		public int getRowSize() {
			return 0;
		}
		
		@Override
		public ItemStack transferStackInSlot(EntityPlayer player, Slot slot, ContainerSlotInterface containerSlot) {
			return ItemStack.field_190927_a;
		}
		
		@Override
		public String getId() {
			return "none";
		}
	}
	
	public interface ContainerSlotInterface {
		public Slot getSlot();
		public int getStackId();
		/** justChecking: a check (or a right click), not an actual take */
		public boolean canTakeStack(EntityPlayer player, boolean justChecking);
		public boolean chainContains(String id, boolean consider);
	}
	
	public class ContainerSlot extends Slot implements ContainerSlotInterface {
		public int stackId;
		public EntityPlayer player;
		
		public ContainerSlot(EntityPlayer player, IInventory inventory, int index, int x, int y) {
			super(inventory, index, x, y);
			this.player = player;
			stackId = StackableContainer.this.stackId;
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
			String id = UniqueItem.getIdentifier(super.func_75211_c());
			
			//An open unique item can't be taken out
			if(id.equals("none") || justChecking) {
				return true;
			}
			
			return !chainContains(id, true);
		}
		
		@Override
		public ItemStack func_75211_c() {
			ItemStack stack = super.func_75211_c();
			
			//Update unique items every time the slot is read
			if(!stack.func_190926_b() && stack.func_77973_b() instanceof UniqueItem.UpdatableItem) {
				((UniqueItem.UpdatableItem)stack.func_77973_b()).updateItemStack(this, stack);
			}
			
			return stack;
		}
		
		@Override
		public boolean chainContains(String id, boolean consider) {
			return StackableContainer.this.chainContains(id, consider);
		}
		
		public StackableContainer getContainer() {
			return StackableContainer.this;
		}
	}
	
	/** A button of this container; its position is relative to the container */
	@SideOnly(Side.CLIENT)
	public class ContainerButton extends GuiButton {
		public ContainerStack.Callback callback;
		public int localX, localY;
		/** The button is never drawn narrower than this, so its label fits over narrow containers */
		public int minWidth;
		
		public ContainerButton(int id, int x, int y, int width, int height, String text) {
			this(id, x, y, width, height, text, null, 0);
		}
		
		public ContainerButton(int id, int x, int y, int width, int height, String text, ContainerStack.Callback callback) {
			this(id, x, y, width, height, text, callback, 0);
		}
		
		public ContainerButton(int id, int x, int y, int width, int height, String text, ContainerStack.Callback callback, int minWidth) {
			super(id, x, y, Math.max(width, minWidth), height, text);
			this.localX = x;
			this.localY = y;
			this.callback = callback;
			this.minWidth = minWidth;
		}
		
		public StackableContainer getContainer() {
			return StackableContainer.this;
		}
	}
	
	/** A text field of this container; its position is relative to the container */
	@SideOnly(Side.CLIENT)
	public class ContainerTextField extends GuiTextField {
		public int localX, localY;
		
		public ContainerTextField(int id, FontRenderer fontRenderer, int x, int y, int width, int height) {
			super(id, fontRenderer, x, y, width, height);
			this.localX = x;
			this.localY = y;
		}
		
		public StackableContainer getContainer() {
			return StackableContainer.this;
		}
	}
}
