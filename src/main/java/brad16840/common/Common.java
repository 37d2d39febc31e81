package brad16840.common;

import brad16840.backpacks.EmptyKeyHandler;
import brad16840.backpacks.blocks.BackpackBlock;
import brad16840.backpacks.blocks.QuantumChest;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.BackpackPouchUpgrade;
import brad16840.backpacks.items.QuantumBackpack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/**
 * The switches, items and blocks shared by the mod's parts, and the making of unique item ids.
 */
public class Common {
	public static boolean disableBackpackBlocks = false;
	public static boolean hideUniqueItemIds = false;
	public static boolean disableAutoLoader = false;
	public static boolean allowBackpackCommand = true;
	public static boolean disableCraftingGui = false;
	public static boolean displayPlacedBackpackNames = true;
	public static boolean overrideNEI = true;
	
	public static Backpack backpack;
	public static QuantumBackpack quantumBackpack;
	public static UnknownItem unknownItem;
	public static Backpack.BackpackResizer backpackResizer;
	public static BackpackPouchUpgrade backpackPouch;
	public static BackpackBlock backpackBlock;
	public static QuantumChest quantumChest;
	
	public static MessageChannel channel;
	public static CommonProxy proxy;
	public static EmptyKeyHandler loadKeyBinding;
	public static KeyBinding permissionKey;
	
	/** Requests sent to the server and not answered yet, as "inventory id:slot" (client only) */
	private static HashSet<String> pendingRequests = new HashSet<String>();
	
	/**
	 * Makes sure the stack, and the unique items stored inside it, have ids. The server makes them
	 * at once, adding slot and id pairs to the list, and answers true. The client asks the server
	 * and answers false until the answer has brought the ids and the item's data.
	 */
	public static boolean ensureInventoryIdentifiers(EntityPlayer player, IInventory inventory, ItemStack stack, int slot, List<Object> list) {
		if(stack.func_190926_b() || !(stack.func_77973_b() instanceof UniqueItem)) return true;
		UniqueItem item = (UniqueItem)stack.func_77973_b();
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		if(player.field_70170_p.field_72995_K) {
			if(UniqueItem.hasIdentifier(stack) && (!item.hasUniqueData() || data.isSubscribed(UniqueItem.getIdentifier(stack)))) return true;
			String inventoryId = getInventoryId(player, inventory);
			if(inventoryId == null || !pendingRequests.add(inventoryId + ":" + slot)) return false;
			channel.sendToServer(new PacketHandler.InventoryIdRequest(inventoryId, slot));
			// The answer may already have come back; without the data the server withheld it, and the
			// caller's own check tells the player so
			return UniqueItem.hasIdentifier(stack) && !pendingRequests.contains(inventoryId + ":" + slot);
		}
		ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
		identify(player, inventory, stack, slot, list, tags, false);
		String inventoryId = getInventoryId(player, inventory);
		// A chest's stacks reach the client with its container's slots, so only the data goes with them
		if(!list.isEmpty() || !tags.isEmpty()) channel.sendToPlayer(player, new PacketHandler.InventoryIdResponse(inventoryId == null ? "none" : inventoryId, inventoryId == null ? new ArrayList<Object>() : list, tags, -1, -1));
		return true;
	}
	
	/**
	 * Gives the stack (and the unique items inside it) ids, saving the unique item's inventory
	 * holding it, and subscribes the player to its data (server; resend: even if subscribed)
	 */
	static void identify(EntityPlayer player, IInventory inventory, ItemStack stack, int slot, List<Object> list, List<NBTTagCompound> tags, boolean resend) {
		if(stack.func_190926_b() || !(stack.func_77973_b() instanceof UniqueItem)) return;
		boolean identified = UniqueItem.hasIdentifier(stack);
		identify(player, stack, list, slot);
		if(!identified && inventory instanceof UniqueItemInventory) ((UniqueItemInventory)inventory).saveInventory();
		String id = UniqueItem.getIdentifier(stack);
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		if(((UniqueItem)stack.func_77973_b()).hasUniqueData()) data.subscribePlayer(player, id, tags, resend);
	}
	
	/** Gives the stack an id if it has none, then does the same for the unique items in its inventory */
	private static void identify(EntityPlayer player, ItemStack stack, List<Object> list, int slot) {
		if(stack.func_190926_b() || !(stack.func_77973_b() instanceof UniqueItem)) return;
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		if(!UniqueItem.hasIdentifier(stack)) {
			String id;
			for(id = UUID.randomUUID().toString(); data.items.containsKey(id); id = UUID.randomUUID().toString());
			UniqueItem.setIdentifier(player, stack, id);
			if(slot != -2) {
				list.add(slot);
				list.add(id);
			}
		}
		if(!(stack.func_77973_b() instanceof UniqueItem.ContainerItem)) return;
		UniqueItemInventory inventory = UniqueItemInventory.getInventory(null, player.field_70170_p, UniqueItem.getIdentifier(stack));
		if(inventory == null) return;
		boolean changed = false;
		for(int i = 0; i < inventory.func_70302_i_(); i++) {
			ItemStack s = inventory.func_70301_a(i);
			if(s.func_190926_b() || !(s.func_77973_b() instanceof UniqueItem) || UniqueItem.hasIdentifier(s)) continue;
			// Items further inside get their ids when their own inventory is reached
			identify(player, s, list, -2);
			changed = true;
		}
		if(changed) inventory.saveInventory();
	}
	
	/** "none" names the player's inventory, a unique item's id its inventory; other inventories have no name */
	private static String getInventoryId(EntityPlayer player, IInventory inventory) {
		if(inventory == player.field_71071_by) return "none";
		if(inventory instanceof UniqueItemInventory) return ((UniqueItemInventory)inventory).getIdentifier();
		return null;
	}
	
	/** Called on the client when the server has answered a request */
	public static void requestAnswered(String inventoryId, int slot) {
		pendingRequests.remove(inventoryId + ":" + slot);
	}
	
	/**
	 * The id of the unique item in the given slot (-1: the held item). The server makes one when
	 * it is missing; the client asks for it and gives null until it has one.
	 */
	public static String requestInventoryIdentifier(EntityPlayer player, IInventory inventory, int slot) {
		ItemStack stack = (slot < 0 && inventory == player.field_71071_by) ? player.field_71071_by.func_70448_g() : inventory.func_70301_a(slot);
		if(stack.func_190926_b() || !(stack.func_77973_b() instanceof UniqueItem)) return null;
		if(!UniqueItem.hasIdentifier(stack)) {
			if(player.field_70170_p.field_72995_K) {
				String inventoryId = getInventoryId(player, inventory);
				if(inventoryId != null && pendingRequests.add(inventoryId + ":" + slot))
					channel.sendToServer(new PacketHandler.InventoryIdRequest(inventoryId, slot));
				return UniqueItem.hasIdentifier(stack) ? UniqueItem.getIdentifier(stack) : null;
			}
			identify(player, stack, new ArrayList<Object>(), slot);
		}
		return UniqueItem.getIdentifier(stack);
	}
}
