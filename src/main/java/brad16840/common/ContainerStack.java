package brad16840.common;

import brad16840.common.StackableContainer.ContainerSlotInterface;
import brad16840.common.gui.CraftingContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.SPacketSetSlot;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * The container behind every screen the mod opens: several stacks of StackableContainers, the top
 * container of each stack shown with the player's inventory. Stack 0 is drawn above the player's
 * inventory, the other stacks below it.
 */
public class ContainerStack extends Container {
	
	public interface Callback {
		public void call();
	}
	
	/** What a slot is (the player's inventory, a chest, a crafting grid or its output) */
	public enum ContainerSection {
		INVENTORY_NOT_HOTBAR, INVENTORY_HOTBAR, CHEST, CRAFTING_IN, CRAFTING_OUT
	}
	
	public class Layout {
		/** The top stack shows its back button above its content, the others below */
		public boolean isTop(int stackId) {
			return stackId == 0;
		}
	}
	
	/** An inventory that holds nothing and refuses everything, to be extended */
	public static class InvalidInventory implements IInventory {
		public int func_70302_i_() {return 0;}
		public boolean func_191420_l() {return true;}
		public ItemStack func_70301_a(int i) {return ItemStack.field_190927_a;}
		public ItemStack func_70298_a(int i, int count) {return ItemStack.field_190927_a;}
		public ItemStack func_70304_b(int i) {return ItemStack.field_190927_a;}
		public void func_70299_a(int i, ItemStack stack) {}
		public String func_70005_c_() {return "invalid";}
		public boolean func_145818_k_() {return false;}
		public ITextComponent func_145748_c_() {return new TextComponentString(func_70005_c_());}
		public int func_70297_j_() {return 0;}
		public void func_70296_d() {}
		public boolean func_70300_a(EntityPlayer player) {return false;}
		public void func_174889_b(EntityPlayer player) {}
		public void func_174886_c(EntityPlayer player) {}
		public boolean func_94041_b(int i, ItemStack stack) {return false;}
		public int func_174887_a_(int id) {return 0;}
		public void func_174885_b(int id, int value) {}
		public int func_174890_g() {return 0;}
		public void func_174888_l() {}
	}
	
	/** The player's own inventory, shown between stack 0 and the others */
	public class PlayerInventoryContainer extends StackableContainer.SimpleContainer {
		private final ResourceLocation texture = new ResourceLocation("textures/gui/container/generic_54.png");
		
		public PlayerInventoryContainer() {
			super(176, 94);
			stackId = -1;
		}
		
		@Override
		public boolean initContainer(EntityPlayer player) {
			for(int row = 0; row < 3; ++row) {
				for(int col = 0; col < 9; ++col) {
					addSlotToContainer(ContainerSection.INVENTORY_NOT_HOTBAR, new ContainerSlot(player, player.field_71071_by, col + row * 9 + 9, 8 + col * 18, 12 + row * 18));
				}
			}
			for(int col = 0; col < 9; ++col) {
				addSlotToContainer(ContainerSection.INVENTORY_HOTBAR, new ContainerSlot(player, player.field_71071_by, col, 8 + col * 18, 70));
			}
			return true;
		}
		
		@Override
		public ItemStack transferStackInSlot(EntityPlayer player, Slot slot, ContainerSlotInterface containerSlot) {
			ItemStack itemstack = ItemStack.field_190927_a;
			
			if(slot != null && slot.func_75216_d()) {
				ItemStack itemstack1 = slot.func_75211_c();
				itemstack = itemstack1.func_77946_l();
				
				//Fill the hotbar end first, as Minecraft's chests do
				if(!mergeItemStack(this, itemstack1, 0, 36, true)) {
					return ItemStack.field_190927_a;
				}
				
				slot.func_75220_a(itemstack1, itemstack);
				
				if(itemstack1.func_190916_E() == 0) {
					slot.func_75215_d(ItemStack.field_190927_a);
				}
				else {
					slot.func_75218_e();
				}
				
				if(itemstack1.func_190916_E() == itemstack.func_190916_E()) {
					return ItemStack.field_190927_a;
				}
				
				slot.func_190901_a(player, itemstack1);
			}
			
			return itemstack;
		}
		
		@Override
		public boolean customRightClick(EntityPlayer player, int slot, boolean newContainer) {
			ItemStack stack = func_75139_a(slot).func_75211_c();
			//Items in the player's inventory open in the top stack, or the next one with shift
			int openStackId = (newContainer && stacks.length > 1) ? 1 : 0;
			
			if(stack.func_190926_b()) {
				return false;
			}
			
			if(stack.func_77973_b() instanceof UniqueItem.OpenableItem) {
				saveInventories(player);
				UniqueItem.OpenableItem openable = (UniqueItem.OpenableItem)stack.func_77973_b();
				StackableContainer c = openable.openContainer(player, player.field_71071_by, func_75139_a(slot).getSlotIndex(), stack, openStackId);
				
				if(c != null) {
					addContainer(player, openable.getPreferreredStack(ContainerStack.this, openStackId), c);
				}
				else if(isClient() && gui != null) {
					gui.overrideFailed = true;
				}
				
				return true;
			}
			else if(stack.func_77973_b() == Item.func_150898_a(Blocks.field_150462_ai) && !Common.disableCraftingGui) {
				saveInventories(player);
				addContainer(player, openStackId, new CraftingContainer(player));
				return true;
			}
			
			return false;
		}
		
		@Override
		@SideOnly(Side.CLIENT)
		public void drawBackground(int mouseX, int mouseY) {
			gui.bindTexture(texture);
			gui.drawTexture(this, 0, 0, guiWidth, guiHeight, 0, 126);
		}
		
		@Override
		@SideOnly(Side.CLIENT)
		public void drawForeground(int mouseX, int mouseY) {
			gui.text(this, I18n.func_135052_a("container.inventory")).truncateString(guiWidth - 16).drawString(8, 1, 0xFF404040);
		}
	}
	
	public EntityPlayer player;
	/** The stacks of containers; the last container of each is the one shown */
	public ArrayList<StackableContainer>[] stacks;
	public Layout layout = new Layout();
	public PlayerInventoryContainer playerInventory;
	/** Set for stacks opened from a chest */
	public boolean fromChest = false;
	/** Set during updateContainers to rebuild every container again (a size changed) */
	public boolean reupdateContainers = false;
	/** Set when a click was refused on the server, so every slot is sent again */
	public boolean theClientMayBeOutofSync = false;
	/** The screen showing this container stack (client only) */
	public ContainerStackGui gui;
	/** Size of the whole layout */
	public int width, height;
	
	private ArrayList<StackableContainer> slotOwners = new ArrayList<StackableContainer>();
	private boolean closed = false;
	
	@SuppressWarnings("unchecked")
	public ContainerStack(EntityPlayer player) {
		this.player = player;
		stacks = new ArrayList[2];
		
		for(int i = 0; i < stacks.length; i++) {
			stacks[i] = new ArrayList<StackableContainer>();
		}
		
		playerInventory = new PlayerInventoryContainer();
		playerInventory.container = this;
	}
	
	/** The container shown for the stack (null if empty); -1 gives the player's inventory */
	public StackableContainer getContainer(int stackId) {
		if(stackId == -1) {
			return playerInventory;
		}
		
		return (stackId < 0 || stackId >= stacks.length || stacks[stackId].isEmpty()) ? null : stacks[stackId].get(stacks[stackId].size() - 1);
	}
	
	/** The container that added the slot with this number */
	public StackableContainer getSlotOwner(int slotNumber) {
		return (slotNumber < 0 || slotNumber >= slotOwners.size()) ? null : slotOwners.get(slotNumber);
	}
	
	public boolean isEmpty() {
		for(ArrayList<StackableContainer> stack : stacks) {
			if(!stack.isEmpty()) {
				return false;
			}
		}
		
		return true;
	}
	
	public boolean isClient() {
		return player.field_70170_p.field_72995_K;
	}
	
	public int getOffsetX(StackableContainer c) {
		return c.offsetX;
	}
	
	public int getOffsetY(StackableContainer c) {
		return c.offsetY;
	}
	
	/** The stack a null stack id opens in: the last stack showing something (the same on both sides) */
	public int getCurrentStack() {
		for(int i = stacks.length - 1; i > 0; i--) {
			if(!stacks[i].isEmpty()) {
				return i;
			}
		}
		
		return 0;
	}
	
	/** Opens a container on top of a stack (null: the current stack) and rebuilds the slots */
	public void addContainer(EntityPlayer player, Integer stackId, StackableContainer c) {
		int id = (stackId == null) ? getCurrentStack() : stackId;
		
		if(id < 0 || id >= stacks.length) {
			id = 0;
		}
		
		//A container already open elsewhere moves
		for(ArrayList<StackableContainer> stack : stacks) {
			stack.remove(c);
		}
		
		c.container = this;
		c.gui = gui;
		c.stackId = id;
		stacks[id].add(c);
		updateContainers(player);
	}
	
	/** Closes the container shown for the stack, showing the one below it */
	public void closeContainer(EntityPlayer player, int stackId) {
		if(stackId < 0 || stackId >= stacks.length || stacks[stackId].isEmpty()) {
			return;
		}
		
		saveInventories(player);
		StackableContainer c = stacks[stackId].remove(stacks[stackId].size() - 1);
		c.onClosed(player);
		c.onUnload(player);
		
		//The client closes the screen when nothing is left, telling the server
		if(isEmpty()) {
			if(isClient() && gui != null) {
				gui.closeScreen();
			}
			return;
		}
		
		updateContainers(player);
	}
	
	private LinkedHashMap<Class, ArrayList<StackableContainer>> groupContainers() {
		LinkedHashMap<Class, ArrayList<StackableContainer>> groups = new LinkedHashMap<Class, ArrayList<StackableContainer>>();
		
		for(ArrayList<StackableContainer> stack : stacks) {
			for(StackableContainer c : stack) {
				if(!groups.containsKey(c.getClass())) {
					groups.put(c.getClass(), new ArrayList<StackableContainer>());
				}
				
				groups.get(c.getClass()).add(c);
			}
		}
		
		return groups;
	}
	
	/** Saves the inventories of every open container, each class saving its containers together */
	public void saveInventories(EntityPlayer player) {
		for(ArrayList<StackableContainer> group : groupContainers().values()) {
			group.get(0).static_saveInventories(player, group);
		}
	}
	
	/** Rebuilds the inventory references; every container of a class that fails is closed */
	public boolean refreshInventories(EntityPlayer player) {
		boolean success = true;
		
		for(ArrayList<StackableContainer> group : groupContainers().values()) {
			if(!group.get(0).static_refreshInventories(player, new ArrayList<StackableContainer>(group))) {
				success = false;
				
				for(StackableContainer c : group) {
					stacks[c.stackId].remove(c);
					c.onUnload(player);
				}
			}
		}
		
		return success;
	}
	
	/** Places the shown containers: stack 0 on top, then the player's inventory, then the other stacks */
	private void layoutContainers() {
		width = playerInventory.guiWidth;
		
		for(int i = 0; i < stacks.length; i++) {
			if(getContainer(i) != null) {
				width = Math.max(width, getContainer(i).guiWidth);
			}
		}
		
		int y = 0;
		
		for(int i = -1; i < stacks.length; i++) {
			//The player's inventory (-1) goes after stack 0
			StackableContainer c = getContainer(i == -1 ? 0 : (i == 0 ? -1 : i));
			
			if(c != null) {
				c.offsetX = (width - c.guiWidth) / 2;
				c.offsetY = y;
				y += c.guiHeight;
			}
		}
		
		height = y;
	}
	
	/** Rebuilds every shown container's slots (closing those that fail) and the screen */
	public void updateContainers(EntityPlayer player) {
		refreshInventories(player);
		int passes = 0;
		
		do {
			reupdateContainers = false;
			field_75151_b.clear();
			field_75153_a.clear();
			slotOwners.clear();
			layoutContainers();
			
			for(int i = 0; i < stacks.length; i++) {
				StackableContainer c = getContainer(i);
				
				if(c == null) {
					continue;
				}
				
				c.slots.clear();
				c.container = this;
				c.gui = gui;
				c.stackId = i;
				
				if(!c.initContainer(player)) {
					stacks[i].remove(c);
					c.onUnload(player);
					reupdateContainers = true;
				}
			}
			
			playerInventory.slots.clear();
			playerInventory.gui = gui;
			playerInventory.initContainer(player);
		} while(reupdateContainers && ++passes < 16);
		
		//Nothing left: the screen closes (a stack still being built, with no window yet, is just left empty)
		if(isEmpty()) {
			if(!isClient()) {
				if(field_75152_c != 0 && player.field_71070_bA == this) {
					player.func_71053_j();
				}
			}
			else if(gui != null) {
				gui.closeScreen();
			}
			return;
		}
		
		if(gui != null) {
			gui.containersChanged();
		}
	}
	
	/** Adds a slot of the container, moving it to the container's place in the layout */
	public Slot addSlot(StackableContainer c, ContainerSection section, Slot slot) {
		slot.field_75223_e += c.offsetX;
		slot.field_75221_f += c.offsetY;
		func_75146_a(slot);
		slotOwners.add(c);
		c.slots.add(slot);
		return slot;
	}
	
	private boolean canChange(Slot slot) {
		return !(slot instanceof ContainerSlotInterface) || ((ContainerSlotInterface)slot).canTakeStack(player, false);
	}
	
	/** Merges the stack into the container's slots from (inclusive) to (exclusive), counted in the container's own slots */
	public boolean mergeItemStack(StackableContainer c, ItemStack stack, int from, int to, boolean reverse) {
		boolean merged = false;
		to = Math.min(to, c.slots.size());
		
		if(stack.func_77985_e()) {
			for(int i = reverse ? to - 1 : from; !stack.func_190926_b() && (reverse ? i >= from : i < to); i += reverse ? -1 : 1) {
				Slot slot = c.slots.get(i);
				ItemStack existing = slot.func_75211_c();
				
				if(!existing.func_190926_b() && existing.func_77973_b() == stack.func_77973_b() && (!stack.func_77981_g() || stack.func_77960_j() == existing.func_77960_j()) && ItemStack.func_77970_a(stack, existing) && slot.func_75214_a(stack) && canChange(slot)) {
					int max = Math.min(slot.func_178170_b(stack), stack.func_77976_d());
					int total = existing.func_190916_E() + stack.func_190916_E();
					
					if(total <= max) {
						stack.func_190920_e(0);
						existing.func_190920_e(total);
						slot.func_75218_e();
						merged = true;
					}
					else if(existing.func_190916_E() < max) {
						stack.func_190918_g(max - existing.func_190916_E());
						existing.func_190920_e(max);
						slot.func_75218_e();
						merged = true;
					}
				}
			}
		}
		
		if(!stack.func_190926_b()) {
			for(int i = reverse ? to - 1 : from; reverse ? i >= from : i < to; i += reverse ? -1 : 1) {
				Slot slot = c.slots.get(i);
				
				if(!slot.func_75216_d() && slot.func_75214_a(stack)) {
					slot.func_75215_d(stack.func_77979_a(Math.min(stack.func_190916_E(), slot.func_178170_b(stack))));
					slot.func_75218_e();
					merged = true;
					break;
				}
			}
		}
		
		return merged;
	}
	
	/** Shift click: the slot's stack goes to the player's inventory, or from there to the shown containers */
	@Override
	public ItemStack func_82846_b(EntityPlayer player, int index) {
		Slot slot = func_75139_a(index);
		StackableContainer owner = getSlotOwner(index);
		ContainerSlotInterface containerSlot = (slot instanceof ContainerSlotInterface) ? (ContainerSlotInterface)slot : null;
		ArrayList<StackableContainer> targets = new ArrayList<StackableContainer>();
		
		if(owner != playerInventory) {
			targets.add(playerInventory);
		}
		
		for(int i = 0; i < stacks.length; i++) {
			if(getContainer(i) != null && getContainer(i) != owner) {
				targets.add(getContainer(i));
			}
		}
		
		for(StackableContainer target : targets) {
			if(!slot.func_75216_d()) {
				break;
			}
			
			ItemStack moved = target.transferStackInSlot(player, slot, containerSlot);
			
			if(!moved.func_190926_b()) {
				return moved;
			}
		}
		
		return ItemStack.field_190927_a;
	}
	
	/**
	 * Right clicks (with nothing held) go to the slot owner's customRightClick first, shift+right
	 * opening in the next stack; shift clicks move the stack with func_82846_b.
	 */
	@Override
	public ItemStack func_184996_a(int slotId, int dragType, ClickType clickType, EntityPlayer player) {
		Slot slot = (slotId >= 0 && slotId < field_75151_b.size()) ? func_75139_a(slotId) : null;
		StackableContainer owner = getSlotOwner(slotId);
		ItemStack result;
		
		if(slot != null && owner != null && dragType == 1 && (clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE) && player.field_71071_by.func_70445_o().func_190926_b()) {
			if((!(slot instanceof ContainerSlotInterface) || ((ContainerSlotInterface)slot).canTakeStack(player, true)) && owner.customRightClick(player, slotId, clickType == ClickType.QUICK_MOVE)) {
				afterClick(player);
				return ItemStack.field_190927_a;
			}
		}
		
		if(slot != null && clickType == ClickType.QUICK_MOVE) {
			result = ItemStack.field_190927_a;
			
			if(slot.func_82869_a(player)) {
				ItemStack moved = func_82846_b(player, slotId);
				
				//Repeat while the same item is left (crafting results)
				for(int i = 0; i < 64 && !moved.func_190926_b() && ItemStack.func_179545_c(slot.func_75211_c(), moved); i++) {
					result = moved.func_77946_l();
					moved = func_82846_b(player, slotId);
				}
				
				if(result.func_190926_b()) {
					result = moved;
				}
			}
		}
		else {
			result = super.func_184996_a(slotId, dragType, clickType, player);
		}
		
		afterClick(player);
		return result;
	}
	
	/** Sends the changed slots, or every slot and the held stack when the server refused something the client did */
	private void afterClick(EntityPlayer player) {
		func_75142_b();
		
		if(isClient() || !theClientMayBeOutofSync || !(player instanceof EntityPlayerMP)) {
			return;
		}
		
		theClientMayBeOutofSync = false;
		
		for(int i = 0; i < field_75151_b.size(); i++) {
			((EntityPlayerMP)player).field_71135_a.func_147359_a(new SPacketSetSlot(field_75152_c, i, func_75139_a(i).func_75211_c()));
		}
		
		((EntityPlayerMP)player).field_71135_a.func_147359_a(new SPacketSetSlot(-1, -1, player.field_71071_by.func_70445_o()));
	}
	
	@Override
	public boolean func_75145_c(EntityPlayer player) {
		return true;
	}
	
	/** Closing the screen saves everything and closes every container */
	@Override
	public void func_75134_a(EntityPlayer player) {
		super.func_75134_a(player);
		
		if(closed) {
			return;
		}
		
		closed = true;
		saveInventories(player);
		
		for(ArrayList<StackableContainer> stack : stacks) {
			for(int i = stack.size() - 1; i >= 0; i--) {
				stack.get(i).onClosed(player);
				stack.get(i).onUnload(player);
			}
			
			stack.clear();
		}
		
		//Read again with nothing open, the player's unique items show closed
		for(Slot slot : playerInventory.slots) {
			slot.func_75211_c();
		}
	}
}
