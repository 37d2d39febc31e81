package brad16840.common;

import brad16840.common.permissions.PermissionGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.fml.common.FMLCommonHandler;

/**
 * The data of every unique item, by id, and the backpack each player has bound. The server keeps
 * all of it; the client keeps what its subscriptions brought.
 */
public class UniqueItemData extends WorldSavedData {
	public static final String name = "backpacks16840-items";
	
	public HashMap<String, NBTTagCompound> items = new HashMap<String, NBTTagCompound>();
	public HashMap<String, String> playerIds = new HashMap<String, String>();
	/** Item id to the names of the players sent its data (server only, not saved) */
	private HashMap<String, HashSet<String>> subscriptions = new HashMap<String, HashSet<String>>();
	
	public UniqueItemData(String name) {
		super(name);
	}
	
	public static UniqueItemData get(World world) {
		UniqueItemData data = (UniqueItemData)world.func_175693_T().func_75742_a(UniqueItemData.class, name);
		if(data == null) {
			data = new UniqueItemData(name);
			world.func_175693_T().func_75745_a(name, data);
		}
		return data;
	}
	
	public NBTTagCompound getItemData(String id, boolean create) {
		if(id == null) return null;
		NBTTagCompound tag = items.get(id);
		if(tag == null && create) {
			tag = new NBTTagCompound();
			items.put(id, tag);
			func_76185_a();
		}
		return tag;
	}
	
	/** The item's data where the player may at least open it (no check without a player) */
	public NBTTagCompound getItemData(EntityPlayer player, String id) {
		if(player != null && !hasRequiredPermission(player, id, 1)) return null;
		return getItemData(id, false);
	}
	
	/** Marks the item to be saved and sends its data to the players subscribed to it */
	public void markItemDirty(String id) {
		func_76185_a();
		NBTTagCompound tag = items.get(id);
		MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
		if(tag == null || !subscriptions.containsKey(id) || server == null) return;
		for(String player : subscriptions.get(id)) {
			EntityPlayerMP p = server.func_184103_al().func_152612_a(player);
			if(p == null || !hasRequiredPermission(p, id, 1)) continue;
			ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
			tags.add(wrap(id, tag));
			Common.channel.sendToPlayer(p, new PacketHandler.InventoryIdResponse("none", new ArrayList<Object>(), tags, -1, -1));
		}
	}
	
	/**
	 * Records that the player is sent the item's data from now on, and adds it to the tags the
	 * caller sends (again, where resend is set, if the player was subscribed already). Where the
	 * item says so, the unique items inside it are subscribed too.
	 */
	public void subscribePlayer(EntityPlayer player, String id, List<NBTTagCompound> tags, boolean resend) {
		subscribePlayer(player, id, tags, resend, new HashSet<String>());
	}
	
	private void subscribePlayer(EntityPlayer player, String id, List<NBTTagCompound> tags, boolean resend, HashSet<String> visited) {
		if(id == null || !visited.add(id) || player.field_70170_p.field_72995_K) return;
		NBTTagCompound tag = getItemData(player, id);
		if(tag == null) return;
		if(!subscriptions.containsKey(id)) subscriptions.put(id, new HashSet<String>());
		if(!subscriptions.get(id).add(player.func_70005_c_()) && !resend) return;
		tags.add(wrap(id, tag));
		UniqueItem.ContainerItem type = UniqueItem.getContainerType(tag.func_74775_l("inventory").func_74779_i("container-type"));
		if(type == null || !type.subscribeToContents()) return;
		UniqueItemInventory inventory = UniqueItemInventory.getInventory(null, player.field_70170_p, id);
		if(inventory == null) return;
		for(int i = 0; i < inventory.func_70302_i_(); i++) {
			ItemStack stack = inventory.func_70301_a(i);
			if(stack.func_77973_b() instanceof UniqueItem && ((UniqueItem)stack.func_77973_b()).hasUniqueData())
				subscribePlayer(player, UniqueItem.getIdentifier(stack), tags, resend, visited);
		}
	}
	
	private static NBTTagCompound wrap(String id, NBTTagCompound tag) {
		NBTTagCompound wrapped = new NBTTagCompound();
		wrapped.func_74778_a("id", id);
		wrapped.func_74782_a("data", tag);
		return wrapped;
	}
	
	/** Takes in a tag a subscription brought (client) */
	public void receive(NBTTagCompound wrapped) {
		items.put(wrapped.func_74779_i("id"), wrapped.func_74775_l("data"));
	}
	
	/** Whether the item's data is here (on the client: whether a subscription brought it) */
	public boolean isSubscribed(String id) {
		return items.containsKey(id);
	}
	
	public boolean hasRequiredPermission(EntityPlayer player, String id, int level) {
		return strictlyHasRequiredPermission(player.field_70170_p, player.func_70005_c_(), id, level);
	}
	
	/** The named player's level on the id is at least the given one and its group isn't deleted */
	public boolean strictlyHasRequiredPermission(World world, String playerName, String id, int level) {
		if(id == null) return false;
		if(PermissionGroup.isDeleted(world, id)) return false;
		return PermissionGroup.getPermissionLevel(world, PermissionGroup.getPlayerPermission(world, playerName), id) >= level;
	}
	
	public boolean isPermissionDeleted(EntityPlayer player, String id) {
		return PermissionGroup.isDeleted(player.field_70170_p, id);
	}
	
	/** Binds the id to the player (null unbinds) */
	public void setPlayerId(String playerName, String id) {
		if(id == null) playerIds.remove(playerName);
		else playerIds.put(playerName, id);
		func_76185_a();
	}
	
	/** "You don't have permission to <action> this <thing>" */
	public static Translatable permissionError(String action, Translatable thing) {
		return new Translatable("problem.permission", action, thing);
	}
	
	@Override
	public void func_76184_a(NBTTagCompound nbt) {
		items.clear();
		playerIds.clear();
		NBTTagCompound tag = nbt.func_74775_l("items");
		for(String key : tag.func_150296_c()) items.put(key, tag.func_74775_l(key));
		tag = nbt.func_74775_l("playerIds");
		for(String key : tag.func_150296_c()) playerIds.put(key, tag.func_74779_i(key));
	}
	
	@Override
	public NBTTagCompound func_189551_b(NBTTagCompound nbt) {
		NBTTagCompound tag = new NBTTagCompound();
		for(String key : items.keySet()) tag.func_74782_a(key, items.get(key));
		nbt.func_74782_a("items", tag);
		tag = new NBTTagCompound();
		for(String key : playerIds.keySet()) tag.func_74778_a(key, playerIds.get(key));
		nbt.func_74782_a("playerIds", tag);
		return nbt;
	}
}
