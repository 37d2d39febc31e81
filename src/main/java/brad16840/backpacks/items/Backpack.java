/*
 * Defines the backpack item, whose stack metadata holds a colour from 0 to 15, plus 16 while the
 * backpack is shown as open. Its contents, size, colour and name live in a per-identifier NBT
 * record fetched through UniqueItemData, not on the stack. A client right-click first checks
 * identifiers. It then either shows a standalone view when sneaking, or opens locally and sends
 * OpenItemOnServer so the server runs the same open path. Sizes are read through getBackpackSize,
 * and onIdentification seeds a new record with defaults. A throwaway resizer item is nested here
 * too.
 */
package brad16840.backpacks.items;

import brad16840.backpacks.gui.BackpackContainer;
import brad16840.backpacks.gui.BackpackView;
import brad16840.backpacks.gui.StandaloneBackpackGui;
import brad16840.common.Common;
import brad16840.common.CommonProxy;
import brad16840.common.ContainerStack;
import brad16840.common.MessageChannel;
import brad16840.common.PacketHandler;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;
import brad16840.common.gui.EmptyRestorerView;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class Backpack extends UniqueItem implements UniqueItem.UpdatableItem, UniqueItem.OpenableItem, UniqueItem.ContainerItem, UniqueItem.ViewableItem {
	/**
	 * Underscored arrays and flags are default values that this class never reads. The code below
	 * uses only the unprefixed copies, which it never assigns. Index i of widths pairs with
	 * heights[i] as one allowed size, and index 0 is the starting size, 9×3 with these defaults.
	 */
	public static int[] _widths = new int[] { 9, 9, 9, 9, 9, 9 };
	public static int[] _heights = new int[] { 3, 4, 5, 6, 7, 8 };
	public static String[] _upgrades = new String[] { "backpacks16840:backpack_pouch", "backpacks16840:backpack_pouch", "backpacks16840:backpack_pouch", "backpacks16840:backpack_pouch", "backpacks16840:backpack_pouch" };
	public static boolean _forceDefaults = false;
	public static boolean _allowBetterUpgrades = true;
	public static int[] widths;
	public static int[] heights;
	public static String[] upgrades;
	public static boolean forceDefaults;
	public static boolean allowBetterUpgrades;
	/**
	 * Static flag shared by every backpack. The use method sets it from sneaking, and open clears
	 * it once the standalone view is shown on the client.
	 */
	public static boolean openingStandalone = false;
	public String field_77774_bZ;
	/**
	 * Overwritten by each constructor call; used as the item word in permission error messages.
	 */
	public static Translatable name;
	
	public Backpack(String unlocalizedName) {
		
		this.field_77774_bZ = unlocalizedName;
		this.func_77625_d(1);
		this.func_77637_a(CreativeTabs.field_78026_f);
		this.func_77655_b(unlocalizedName);
		name = new Translatable("item." + unlocalizedName + ".name");
		name.toLowerCase = true;
		field_77787_bX = true;
	}
	
	@Override
	public String func_77667_c(ItemStack itemstack) {
		int metadata = itemstack.func_77960_j();
		// Metadata 18 is above 15, so it gives ".open" and colour index 2 ("green"), yielding
		// "item.<name>.green.open". A value below 0 or above 31 falls back to the bare key.
		if(metadata < 0 || metadata > 31) return "item." + this.field_77774_bZ;
		String end = "";
		if(metadata > 15) {
			end = ".open";
			metadata -= 16;
		}
		return "item." + this.field_77774_bZ + "." + colors[metadata] + end;
	}
		
    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ) {
    	// A sneaking use places the held stack as a backpack block unless blocks are disabled.
    	if(player.func_70093_af() && !Common.disableBackpackBlocks) {
    		Common.backpackBlock.placeBlockAt(player.func_184586_b(hand), player, world, pos, side, hitX, hitY, hitZ, hand);
    		return EnumActionResult.SUCCESS;
    	}
    	return EnumActionResult.PASS;
    }
    
	@Override
	public EnumActionResult onItemUseFirst(EntityPlayer player, World world, BlockPos pos, EnumFacing side, float hitX, float hitY, float hitZ, EnumHand hand) {
		// Returning PASS when sneaking with blocks enabled lets Forge go on to the placement in
		// func_180614_a.
		if(!player.func_70093_af() || Common.disableBackpackBlocks) return super.onItemUseFirst(player, world, pos, side, hitX, hitY, hitZ, hand);
		return EnumActionResult.PASS;
	}
	
	@Override
	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
		ItemStack stack = player.func_184586_b(hand);
		// The server does nothing here; it opens only when the client's OpenItemOnServer packet
		// arrives. A stack whose identifiers cannot be ensured is also left unopened.
		if(!world.field_72995_K || !Common.ensureInventoryIdentifiers(player, player.field_71071_by, stack, -1, new ArrayList<>())) return new ActionResult(EnumActionResult.SUCCESS, stack);
		// Sneaking, the backpack is only looked at, on the client alone (open shows it standalone)
		openingStandalone = player.func_70093_af();
		// open returns false for a standalone view or a failed check, so no packet is sent then.
		if(!open(player, stack, world)) return new ActionResult(EnumActionResult.SUCCESS, stack);
		Common.channel.sendToServer(new PacketHandler.OpenItemOnServer(getIdentifier(stack)));
		return new ActionResult(EnumActionResult.SUCCESS, stack);
	}
	
	@Override
	public boolean open(EntityPlayer player, ItemStack stack, World world) {
		if(!Common.ensureInventoryIdentifiers(player, player.field_71071_by, stack, -1, new ArrayList<>())) {
			// The check failed during a standalone open, so an already showing standalone screen
			// is flagged to reopen. openingStandalone stays set in this case.
			if(MessageChannel.getEffectiveSide() == Side.CLIENT && openingStandalone) {
				Minecraft mc = Minecraft.func_71410_x();
				if(mc != null && mc.field_71462_r instanceof StandaloneBackpackGui) {
					((StandaloneBackpackGui)mc.field_71462_r).triggerReopen = true;
				}
			}
			return false;
		}
		if(MessageChannel.getEffectiveSide() == Side.CLIENT && openingStandalone) {
			openingStandalone = false;
			StandaloneBackpackGui.open(player, stack);
			// false keeps the caller from asking the server to open a container for a view-only
			// screen.
			return false;
		}
		// On the client, true tells the caller to send the open request to the server.
		if(world.field_72995_K) return true;
		Common.proxy.guiItem = stack;
		// The cursor stack is taken off before openGui. It is put back and synced to the client
		// only if the new container is a ContainerStack; otherwise a non-empty stack is dropped by
		// the player.
		ItemStack held = player.field_71071_by.func_70445_o();
		player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
		player.openGui("backpacks16840", CommonProxy.itemId, world, (int)player.field_70165_t, (int)player.field_70163_u, (int)player.field_70161_v);
		if(player.field_71070_bA instanceof ContainerStack) {
			player.field_71071_by.func_70437_b(held);
			Common.channel.sendToPlayer(player, new PacketHandler.TellTheClientTheHeldItemStackHasChanged(held));
		}
		else if(!held.func_190926_b()) player.func_71019_a(held, false);
		return true;
	}
	
	@Override
	public StackableContainer openContainer(EntityPlayer player, IInventory parentInventory, int inventoryIndex, ItemStack stack, int stackId) {
		// Returns null when identifiers cannot be ensured. fromChest is carried over from the
		// current ContainerStack so a nested open keeps it.
		if(!Common.ensureInventoryIdentifiers(player, parentInventory, stack, inventoryIndex, new ArrayList<>())) return null;
		boolean fromChest = false;
		if(player.field_71070_bA instanceof ContainerStack) {
			fromChest = ((ContainerStack)player.field_71070_bA).fromChest;
		}
		return BackpackContainer.openContainer(player, getIdentifier(stack), fromChest);
	}
	
	@Override
	public void updateItemStack(StackableContainer.ContainerSlotInterface slot, ItemStack stack) {
		String uuid = getIdentifier(stack);
		// Unidentified stacks keep their metadata.
		if(uuid.equals("none")) return;
		// When this backpack's uuid is in the slot's chain of open containers, the open state is
		// added, so green (2) becomes 18. Otherwise 18 goes back to 2. The checks against 16 stop
		// a double add or subtract.
		if(slot != null && slot.chainContains(uuid, true)) {
			if(stack.func_77960_j() < 16) stack.func_77964_b(stack.func_77960_j() + 16);
		}
		else if(stack.func_77960_j() >= 16) stack.func_77964_b(stack.func_77960_j() - 16);
	}
	
	@Override
	public Integer getPreferreredStack(ContainerStack container, int stackId) {
		// Keeps whatever stack id was asked for.
		return stackId;
	}
		
	/**
	 * Missing width or height is filled from entry 0 of the tables, and the record is marked
	 * dirty. With forceDefaults off, the loop returns the stored value on its first pass, raised
	 * to at least 1. With it on, the stored pair must match a table pair: 9×5 matches entry 2 and
	 * is returned, while 10×5 matches none and 9 or 3 is returned without rewriting the tag.
	 */
	public static int getBackpackSize(World world, NBTTagCompound tag, String uuid, boolean getWidth) {
		boolean dirty = false;
		if(!tag.func_74764_b("width")) {
			tag.func_74768_a("width", widths[0]);
			dirty = true;
		}
		if(!tag.func_74764_b("height")) {
			tag.func_74768_a("height", heights[0]);
			dirty = true;
		}
		if(dirty) UniqueItemData.get(world).markItemDirty(uuid);
		
		int width = tag.func_74762_e("width");
		int height = tag.func_74762_e("height");
		
		for(int upgrade = 0; upgrade < widths.length; upgrade++)
			if(!forceDefaults || (widths[upgrade] == width && heights[upgrade] == height)) {
				int result = getWidth ? width : height;
				return result < 1 ? 1 : result;
			}
		
		return getWidth ? widths[0] : heights [0];
	}
	
	/**
	 * Needs permission level 2. It writes the size to the record and mirrors it into the
	 * "inventory" subtag, bumping that subtag's save-count, then marks the uuid dirty.
	 */
	public static boolean setBackpackSize(EntityPlayer player, String uuid, int width, int height) {
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		if(!data.hasRequiredPermission(player, uuid, 2)) {
			UniqueItemData.permissionError("resize", name).send(player);
			return false;
		}
		NBTTagCompound tag = data.getItemData(player, uuid);
		if(tag == null) return false;
		
		tag.func_74768_a("width", width);
		tag.func_74768_a("height", height);
		
		tag = tag.func_74775_l("inventory");
		
		tag.func_74768_a("save-count", tag.func_74762_e("save-count") + 1);
		tag.func_74768_a("width", width);
		tag.func_74768_a("height", height);
		
		data.markItemDirty(uuid);
		
		return true;
	}
	
	public static boolean setBackpackColor(EntityPlayer player, String uuid, int color) {
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		if(!data.hasRequiredPermission(player, uuid, 2)) {
			UniqueItemData.permissionError("dye", name).send(player);
			return false;
		}
		NBTTagCompound tag = data.getItemData(player, uuid);
		if(tag == null) return false;
		
		// An open-state value is taken back to its base colour, so 18 becomes 2.
		if(color > 15) color = color - 16;
		tag.func_74768_a("color", color);
		
		data.markItemDirty(uuid);
		
		return true;
	}
	
	@Override
	public int getSlotWidth(World world, NBTTagCompound tag, String uuid) {
		return getBackpackSize(world, tag, uuid, true);
	}
	
	@Override
	public int getSlotHeight(World world, NBTTagCompound tag, String uuid) {
		return getBackpackSize(world, tag, uuid, false);
	}
    
    @SideOnly(Side.CLIENT)
    private EntityPlayer getCurrentPlayer() {
        Minecraft mc = Minecraft.func_71410_x();
        if(mc != null) return mc.field_71439_g;
        return null;
	}
	
    @Override
    public void func_77624_a(ItemStack stack, World world, List list, ITooltipFlag flag) {
		if(world == null) return;
		String uuid = getIdentifier(stack);
		if(uuid.equals("none")) {
			if(Common.hideUniqueItemIds) return;
			new Translatable("tooltip.unidentified").addTo(list);
			return;
		}
		UniqueItemData data = UniqueItemData.get(world);
		if(!data.isSubscribed(uuid)) {
			if(Common.hideUniqueItemIds) return;
			// The id shown is the first 13 characters of the uuid, in upper case.
			new Translatable("tooltip.id",uuid.substring(0, 13).toUpperCase()).addTo(list);
			return;
		}
		
		EntityPlayer player = null;
		// On the server, player stays null and is passed that way to getItemData.
		if(FMLCommonHandler.instance().getEffectiveSide().isClient()) player = getCurrentPlayer();
		if(player != null) {
	        if(data.isPermissionDeleted(player, uuid)) {
	        	new Translatable("tooltip.deleted").addTo(list);
	        	return;
	        }
	        else if(!data.hasRequiredPermission(player, uuid, 1)) {
	        	new Translatable("tooltip.unopenable").addTo(list);
	        	return;
	        }
	        else if(!data.hasRequiredPermission(player, uuid, 2)) {
	        	new Translatable("tooltip.uneditable").addTo(list);
	        	return;
	        }
		}
        
        NBTTagCompound tag = data.getItemData(player, uuid);
        // Type 10 is the NBT compound tag id.
        if(tag != null && tag.func_150297_b("collect", 10)) {
        	NBTTagCompound collect = tag.func_74775_l("collect");
        	if(collect.func_74767_n("collect-paused")) new Translatable("tooltip.collect.paused").addTo(list);
        }
        
		if(Common.hideUniqueItemIds) return;
		new Translatable("tooltip.id",uuid.substring(0, 13).toUpperCase()).addTo(list);
    }
    
	/**
	 * A single-stack item that only shows instructions. Its dropped form is built to disappear
	 * almost at once.
	 */
	public static class BackpackResizer extends Item {
		public String field_77774_bZ;
		
		public BackpackResizer(String unlocalizedName) {
			this.field_77774_bZ = unlocalizedName;
			this.func_77625_d(1);
			this.func_77637_a(CreativeTabs.field_78026_f);
			this.func_77655_b(unlocalizedName);
		}
		
		@Override
		public void func_77624_a(ItemStack stack, World world, List list, ITooltipFlag flag) {
			new Translatable("tooltip.backpackresizer").addTo(list);
	    }
		
		@Override
		public boolean hasCustomEntity(ItemStack stack) {
			return true;
		}
		
		@Override
		public Entity createEntity(World world, Entity location, ItemStack itemstack) {
			// An existing EntityItem gets lifespan 1 and null is returned, so that entity is kept.
			// Any other source gets a new EntityItem copying its position, motion and yaw, with
			// pickup delay 10 and lifespan 1.
			if(location instanceof EntityItem) {
				((EntityItem)location).lifespan = 1;
				return null;
			}
            EntityItem item = new EntityItem(world, location.field_70165_t, location.field_70163_u, location.field_70161_v, itemstack);
            item.field_70159_w = location.field_70159_w;
            item.field_70181_x = location.field_70181_x;
            item.field_70179_y = location.field_70179_y;
            item.field_70177_z = location.field_70177_z;
            item.func_174867_a(10);
            item.lifespan = 1;
            return item;
		}
		
		@Override
		public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
			ItemStack stack = player.func_184586_b(hand);
			new Translatable("message.resizerinstructions").log(player);
			return new ActionResult(EnumActionResult.SUCCESS, stack);
		}
    }
	
	@Override
	public String getContainerItemType() {
		// Written into the inventory subtag's "container-type" by onIdentification.
		return "backpack";
	}
	
	@Override
	public void onIdentification(EntityPlayer player, ItemStack stack, String uuid) {
		// Fills any missing defaults in the record after the base identification. A display Name
		// is copied into custom-name and applied to the stack. The colour comes from the stack
		// metadata clamped to 0–15, so 4 stays 4, −1 becomes 0 and 18 becomes 15. The replenish
		// compound is created with exclude set to true, and the size comes from entry 0.
		super.onIdentification(player, stack, uuid);
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		NBTTagCompound tag = data.getItemData(uuid, false);
		if(tag == null) return;
		
		if(!tag.func_74764_b("inventory")) {
			tag.func_74782_a("inventory", new NBTTagCompound());
		}
		
		if(!tag.func_74764_b("custom-name") && tag.func_74764_b("display") && tag.func_74775_l("display").func_74764_b("Name")) {
			tag.func_74778_a("custom-name", tag.func_74775_l("display").func_74779_i("Name"));
		}
		if(tag.func_74764_b("custom-name")) stack.func_151001_c(tag.func_74779_i("custom-name"));
		
		if(!tag.func_74764_b("color")) {
			tag.func_74768_a("color", Math.max(0, Math.min(stack.func_77960_j(), 15)));
		}
		// Setting the metadata to the stored colour drops any open-state offset; updateItemStack
		// adds it back.
		stack.func_77964_b(tag.func_74762_e("color"));
		
		if(!tag.func_150297_b("replenish", 10)) {
			NBTTagCompound replenish = new NBTTagCompound();
			replenish.func_74757_a("exclude", true);
			tag.func_74782_a("replenish", replenish);
		}
		
		if(!tag.func_74764_b("width")) {
			tag.func_74768_a("width", widths[0]);
		}
		
		if(!tag.func_74764_b("height")) {
			tag.func_74768_a("height", heights[0]);
		}
		int width = tag.func_74762_e("width");
		int height = tag.func_74762_e("height");
		
		// The inventory subtag records the container type, gets its save-count bumped and mirrors
		// the width and height.
		tag = tag.func_74775_l("inventory");
		
		if(!tag.func_74764_b("container-type")) {
			tag.func_74778_a("container-type", ((ContainerItem)stack.func_77973_b()).getContainerItemType());
		}
		
		tag.func_74768_a("save-count", tag.func_74762_e("save-count") + 1);
		tag.func_74768_a("width", width);
		tag.func_74768_a("height", height);
		
		data.markItemDirty(uuid);
	}
	
	@Override
	public boolean subscribeToContents() {
		return false;
	}
	
	@Override
	public StackableContainer viewItem(EntityPlayer player, String id, int playerInventorySlot) {
		// A null id yields an EmptyRestorerView, and "none" yields null. A record getItemData will
		// not return is reported as a view permission error.
		if(id == null) return new EmptyRestorerView();
		if(id.equals("none")) return null;
		NBTTagCompound tag = UniqueItemData.get(player.field_70170_p).getItemData(player, id);
		if(tag == null) {
			UniqueItemData.permissionError("view", name).log(player);
			return null;
		}
		UniqueItemInventory inventory = UniqueItemInventory.createInventory(Common.backpack, player, id);
		if(inventory == null) {
			new Translatable("problem.invalidbackpackinventory").log(player);
			return null;
		}
		// Both sizes go through getBackpackSize, which may write defaults into the record.
		return new BackpackView(getBackpackSize(player.field_70170_p, tag, id, true), getBackpackSize(player.field_70170_p, tag, id, false), inventory, playerInventorySlot);
	}
	
	@Override
	public boolean ensureInventoryIdentifiers(EntityPlayer player, ItemStack stack) {
		return Common.ensureInventoryIdentifiers(player, player.field_71071_by, stack, -1, new ArrayList<>());
	}
	
	/**
	 * Index is the colour metadata 0–15. func_77667_c, setBackpackColor and onIdentification all
	 * depend on this order.
	 */
	public static final String[] colors = new String[] { "black", "red", "green", "brown", "blue", "purple", "cyan", "silver", "gray", "pink", "lime", "yellow", "light_blue", "magenta", "orange", "white" };
	@SideOnly(Side.CLIENT)
	@Override
	public void func_150895_a(CreativeTabs tabs, NonNullList<ItemStack> list) {
		// Only two tabs list backpacks: one closed stack for each of the 16 colours.
		if(tabs != CreativeTabs.field_78026_f && tabs != CreativeTabs.field_78027_g) return;
		for(int i = 0; i < 16; i++) list.add(new ItemStack(this, 1, i));
	}
}
