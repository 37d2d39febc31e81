/*
 * Implements the /backpack server command, which binds a held backpack to the sender, unbinds it,
 * equips or unequips it, opens the sender's bound backpack, opens another one by id for
 * moderators, and opens the permissions screen. Execution first resolves the sending player, then
 * passes through a gate for when the command is disabled. It then tries handleSpecialCommands and
 * finally falls back to the open path, which ends in openBackpack. Bindings live in the world's
 * UniqueItemData: playerIds maps a player name to a backpack id, and items holds each id's stored
 * tag. Both the bind and open paths depend on a tag's inventory "container-type" being "backpack".
 */
package brad16840.common;

import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.permissions.PermissionGroup;
import brad16840.common.permissions.PermissionPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

public class BackpackCommand extends CommandBase
{
	/**
	 * Holds only "backpack", the same word the command name returns.
	 */
	private List<String> aliases = new ArrayList<String>();
	
	public BackpackCommand()
	{
		aliases.add("backpack");
	}
	
    /**
     * Gets the name of the command
     */
    public String func_71517_b()
    {
        return "backpack";
    }

    /**
     * Gets the aliases of this command.
     */
    public List<String> func_71514_a()
    {
        return this.aliases;
    }

    /**
     * Return the required permission level for this command.
     */
    public int func_82362_a()
    {
        return 0;
    }

    /**
     * Returns true for every sender, so with permission level 0 any sender may run the command;
     * access is decided later by permission groups and moderator checks.
     */
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender)
    {
        return true;
    }
	
    public String func_71518_a(ICommandSender sender)
    {
        return "command.usage.backpack";
    }
 
	/**
	 * Returns the id bound to the given player name, or null when that name has no binding.
	 */
	public static String getPlayerUuid(brad16840.common.UniqueItemData data, String player)
	{
		String uuid = null;
		if (data.playerIds.containsKey(player)) { uuid = data.playerIds.get(player); }
		return uuid;
	}
	
    /**
     * A player sender is used directly; any other sender is looked up as a player by its own name.
     * A failed lookup yields null, and execution then returns silently.
     */
    private EntityPlayer getPlayerFromSender(MinecraftServer server, ICommandSender sender, String playerName)
    {
    	if (sender instanceof EntityPlayer)
    		return (EntityPlayer)sender;
    	try {
    		return func_184888_a(server, sender, playerName);
    	} catch (Exception e) {
    		return null;
    	}
    }
	
	/**
	 * Does nothing on the client side. On the server it sends the player's permission data before
	 * opening the GUI, so the screen has data to show when it appears.
	 */
	public void openPlayerPermissions(EntityPlayer player, World world)
	{
		if (world.field_72995_K)
			return;
		
		Common.channel.sendToPlayer(player, brad16840.common.permissions.PacketHandler.SetPermissionPlayerData.create(player));
		
		player.openGui("backpacks16840", CommonProxy.permissionsId, world, 0, 0, 0);
	}
	
	/**
	 * True only when the stored tag for the id has an inventory compound whose container-type is
	 * exactly "backpack"; a null id or missing tag gives false.
	 */
	public static boolean uuidIsBackpack(UniqueItemData data, String uuid)
	{
		if (uuid == null)
			return false;
		NBTTagCompound tag = data.getItemData(uuid, false);
		if (tag != null && tag.func_74764_b("inventory") && tag.func_74775_l("inventory").func_74764_b("container-type"))
		{
			String type = tag.func_74775_l("inventory").func_74779_i("container-type");
			if (!type.equals("backpack"))
				return false;
			return true;			
		}
		return false;
	}
	
	/**
	 * Rebuilds a one-item stack for a stored backpack from its data. It copies the saved custom
	 * name and uses the saved color as the item damage. Any id that is null, has no data, is not
	 * of type "backpack" or has no registered container type yields the empty stack, which callers
	 * test for.
	 */
	public static ItemStack getBoundBackpack(UniqueItemData data, String uuid)
	{
		if (uuid == null)
			return ItemStack.field_190927_a;
		NBTTagCompound tag = data.getItemData(uuid, false);
		if (tag != null && tag.func_74764_b("inventory") && tag.func_74775_l("inventory").func_74764_b("container-type"))
		{
			String type = tag.func_74775_l("inventory").func_74779_i("container-type");
			if (!type.equals("backpack"))
				return ItemStack.field_190927_a;
			
			UniqueItem.ContainerItem itemType = brad16840.common.UniqueItem.getContainerType(type);
			if (itemType == null)
				return ItemStack.field_190927_a;
			
			ItemStack stack = new ItemStack((Item)itemType,1);
			if (tag.func_74764_b("custom-name"))
				stack.func_151001_c(tag.func_74779_i("custom-name"));
			if (tag.func_74764_b("color"))
				stack.func_77964_b(tag.func_74762_e("color"));
			// Ensures the returned stack carries a tag compound even when no name or color was
			// set.
			tag = stack.func_77978_p();
	    	if (tag == null)
	    	{
	    		tag = new NBTTagCompound();
	    		stack.func_77982_d(tag);
	    	}
			return stack;
		}
		return ItemStack.field_190927_a;
	}
	
	/**
	 * Returns true when the first argument named a bind, unbind, equip or unequip subcommand and
	 * it completed. Returns false for anything else so the caller goes on to the open path.
	 * Failures are reported by throwing CommandException.
	 */
	public boolean handleSpecialCommands(brad16840.common.UniqueItemData data, EntityPlayer player, String playerName, String[] args) throws CommandException
	{
		if (args.length < 1)
			return false;
		
		World world = player.field_70170_p;
		String first = args[0];
		
		if (first.equalsIgnoreCase("bind"))
		{
			if (args.length > 1)
				throw new CommandException("command.info.bind");
			
			ItemStack stack = player.func_184614_ca();
			String uuid = null;
			// Binding requires the main-hand item to be a Backpack; anything else throws the bind
			// usage message.
			if (!stack.func_190926_b() && stack.func_77973_b() instanceof brad16840.backpacks.items.Backpack)
			{
				uuid = brad16840.common.UniqueItem.getIdentifier(stack);
				
				// An item without an id, or with the id "none", gets fresh random UUIDs until one
				// is found that is not already a key in data.items.
				if (uuid == null || uuid.equals("none"))
					for(uuid = UUID.randomUUID().toString(); data.items.containsKey(uuid); uuid = UUID.randomUUID().toString())
						continue;
				// Only an id with no stored data gets its identifier written and a new permission
				// group. That group is owned by the binding player, has the special deny group as
				// parent and has visibility 2. An id that already has data keeps its existing
				// group, and the permission check below decides whether the player may bind it.
				if (!data.items.containsKey(uuid) || data.getItemData(uuid, false) == null)
				{
					NBTTagCompound tag = stack.func_77978_p();
					if (tag == null)
					{
						tag = new NBTTagCompound();
						stack.func_77982_d(tag);
					}

					// Saves the item's current damage as "color" so a later rebuild in
					// getBoundBackpack restores the same look.
					if (!tag.func_74764_b("color"))
						tag.func_74768_a("color",stack.func_77960_j());
					
					brad16840.common.UniqueItem.setIdentifier(player, stack, uuid);
					
					PermissionGroup group = PermissionGroup.getItemPermission(world, uuid);
					group.owner = PermissionGroup.getPlayerPermission(player);
					group.parent = PermissionGroup.getSpecialGroup(world, PermissionGroup.SpecialPermissionGroup.denyId);
					group.visibility = 2;
					group.markDirty(world);
				}
			}
			else
			{
				throw new CommandException("command.info.bind");
			}
			
			if (!data.strictlyHasRequiredPermission(world, playerName, uuid, 2))
			{
				throw new CommandException("problem.permission","bind","backpack");
			}
			
			// Swaps the held slot: the previously bound backpack, rebuilt from data, replaces the
			// held one. With no previous binding, existingStack is empty and the slot is cleared.
			// From then on the held backpack exists only as stored data under the player's
			// binding.
			String existingUuid = getPlayerUuid(data, playerName);
			ItemStack existingStack = getBoundBackpack(data, existingUuid);
			int slot = player.field_71071_by.field_70461_c;
			
			if (!existingStack.func_190926_b())
				brad16840.common.UniqueItem.setIdentifier(player, existingStack, existingUuid);
			
			player.field_71071_by.func_70299_a(slot, existingStack);
			player.field_71071_by.func_70296_d();
			
			// The new binding is recorded first, so the id's stored tag can then be marked
			// equipped.
			data.setPlayerId(playerName, uuid);
			NBTTagCompound tag = data.getItemData(uuid, false);
			tag.func_74757_a("isEquipped", true);
			
			// ids is never filled here; only the tags gathered by subscribePlayer can make the
			// update packet go out.
			ArrayList<Object> ids = new ArrayList<Object>();
			ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
			data.subscribePlayer(player, uuid, tags, true);
			if (!tags.isEmpty() || !ids.isEmpty())
				Common.channel.sendToPlayer(player, new PacketHandler.InventoryIdResponse("none", ids, tags, -1, -1));
			
			return true;	
		}
		else if (first.equalsIgnoreCase("unbind"))
		{
			if (args.length > 1)
				throw new CommandException("command.info.bind");
			
			String existingUuid = getPlayerUuid(data, playerName);
			ItemStack existingStack = getBoundBackpack(data, existingUuid);

			if (existingStack.func_190926_b())
				throw new CommandException("command.problem.notbound");
			
			brad16840.common.UniqueItem.setIdentifier(player, existingStack, existingUuid);
			
			int slot = player.field_71071_by.field_70461_c;
			if (player.func_184614_ca().func_190926_b())
				player.field_71071_by.func_70299_a(slot, existingStack);
			else
			{
				slot = player.field_71071_by.func_70447_i();
				if (slot >= 0)
					player.field_71071_by.func_70299_a(slot, existingStack);
				else
					player.func_146097_a(existingStack, true, false);
			}
			player.field_71071_by.func_70296_d();
			
			data.setPlayerId(playerName, null);
			
			return true;	
		}
		else if (first.equalsIgnoreCase("equip") || first.equalsIgnoreCase("unequip"))
		{
			if (args.length > 1)
				throw new CommandException("command.info.equip");
			
			// Both equip and unequip act on the sender's own binding and need permission level 2
			// on it; the first argument chooses the state to store.
			String targetUuid = getPlayerUuid(data, playerName);
			if (!uuidIsBackpack(data, targetUuid))
				throw new CommandException("command.problem.notbound");
			
			if (!data.strictlyHasRequiredPermission(world, playerName, targetUuid, 2))
			{
				throw new CommandException("problem.permission","open","backpack");
			}
			
			equipBackpack(data, player, targetUuid, args[0].equalsIgnoreCase("equip"));
			
			return true;	
		}

		return false;
	}
	
    /**
     * Runs the command. "permission" or "permissions" as the first argument opens the permissions
     * screen before any other check. When the command is disabled, only a moderator running "open"
     * with a target gets past the gate. Everyone else has their inventory identifiers refreshed
     * through openBackpack with a null id and then receives the disabled message.
     */
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException
    {
		String playerName = sender.func_70005_c_();
		
		EntityPlayer player = getPlayerFromSender(server, sender, playerName);
		if (player == null)
			return;
		
		World world = sender.func_130014_f_();
    	if (args.length > 0)
    	{
    		if (args[0].equalsIgnoreCase("permission") || args[0].equalsIgnoreCase("permissions"))
    		{
    			openPlayerPermissions(player, world);
    			return;
    		}
    	}
		
		UniqueItemData data = UniqueItemData.get(world);
		
		if (!Common.allowBackpackCommand)
		{
			PermissionGroup moderators = PermissionGroup.getSpecialGroup(world, PermissionGroup.ModeratorPermissionGroup.id);
			if (args.length < 2 || !args[0].equalsIgnoreCase("open") || !moderators.canUse(PermissionGroup.getPlayerPermission(player)))
			{
				openBackpack(data, player, null);
				throw new CommandException("command.problem.isdisabled");
			}
		}
		
		// A second argument of "help" or "usage" always ends in an exception: the disabled message
		// if the command is off, otherwise the usage text.
		if (args.length > 1 && (args[1].equalsIgnoreCase("help") || args[1].equalsIgnoreCase("usage")))
		{
			if (!Common.allowBackpackCommand)
				throw new CommandException("command.problem.isdisabled");
			throw new CommandException("command.usage.backpack");
		}
		
		if (handleSpecialCommands(data, player, playerName, args))
			return;
		
		// Past the special subcommands, only no arguments or "open" remain valid.
		if (args.length > 0 && !args[0].equalsIgnoreCase("open"))
			throw new CommandException("command.usage.backpack");
		
		// Naming any target requires moderator membership, even for the sender's own backpack.
		if (args.length > 1)
		{
			PermissionGroup moderators = PermissionGroup.getSpecialGroup(world, PermissionGroup.ModeratorPermissionGroup.id);
			if (!moderators.canUse(PermissionGroup.getPlayerPermission(player)))
			{
				if (!Common.allowBackpackCommand)
					throw new CommandException("command.problem.isdisabled");
				throw new CommandException("problem.permission", "execute", "command");
			}
		}
		
		// Resolves the target id. With no target it is the sender's binding. A second argument
		// counts as an id when it passes isUUID with the "BCMod: " prefix; otherwise it is a
		// player name. For example, "open Steve" uses Steve's binding, and "open Steve <id>" uses
		// the given id.
		String targetUuid = getPlayerUuid(data, playerName);
		if (args.length > 1)
		{
			targetUuid = args[1];
			if (!UniqueItem.isUUID("BCMod: "+targetUuid))
			{
				if (args.length > 2)
					targetUuid = args[2];
				else
					targetUuid = getPlayerUuid(data, targetUuid);
			}
		}
		
		// Chooses an error by case: no target argument means the sender is not bound, and a null
		// result from a player name means that player is not bound. Any other unresolved or
		// malformed value reports the backpack as not found.
		if (targetUuid == null || !UniqueItem.isUUID("BCMod: "+targetUuid))
		{
			if (args.length < 2)
			{
				if (!Common.allowBackpackCommand)
					throw new CommandException("command.problem.isdisabled");
				throw new CommandException("command.problem.notbound");
			}
			else if (targetUuid == null)
			{
				if (!Common.allowBackpackCommand)
					throw new CommandException("command.problem.isdisabled");
				throw new CommandException("command.problem.otherplayernotbound");
			}
			throw new CommandException("command.problem.backpacknotfound");
		}
		else if (!data.items.containsKey(targetUuid) || data.getItemData(targetUuid, false) == null)
			throw new CommandException("command.problem.backpacknotfound");
		else if (!data.strictlyHasRequiredPermission(world, playerName, targetUuid, 2))
		{
			throw new CommandException("problem.permission","open","backpack");
		}
		
		openBackpack(data, player, targetUuid);
    }
    
    /**
     * Stores the equipped flag on the id's tag, marks the data as changed and resubscribes the
     * player so the client receives the updated tag. An id with no stored data is ignored.
     */
    public static void equipBackpack(UniqueItemData data, EntityPlayer player, String uuid, boolean shouldEquip)
    {
		NBTTagCompound tag = data.getItemData(uuid, false);
		if (tag == null)
			return;
		tag.func_74757_a("isEquipped", shouldEquip);
		data.func_76185_a();
		
		ArrayList<Object> ids = new ArrayList<Object>();
		ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
		data.subscribePlayer(player, uuid, tags, true);
		if (!tags.isEmpty() || !ids.isEmpty())
			Common.channel.sendToPlayer(player, new PacketHandler.InventoryIdResponse("none", ids, tags, -1, -1));
    }
    
    /**
     * Syncs the player's inventory before opening anything. Each UniqueItem without an identifier
     * gets one requested. These ids are collected as flat (slot index, id) pairs, so slot 3 given
     * id "a" adds 3 then "a". Every UniqueItem with unique data, and every QuantumBackpack, is
     * subscribed so the client receives its tags. One packet carries all of this. A null uuid
     * stops after the sync.
     */
    public static void openBackpack(UniqueItemData data, EntityPlayer player, String uuid)
    {
    	ArrayList<Object> ids = new ArrayList<Object>();
		ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
		if (uuid != null)
			data.subscribePlayer(player, uuid, tags, true);
    	for(int i = 0; i < player.field_71071_by.func_70302_i_(); i++)
    	{
    		ItemStack s = player.field_71071_by.func_70301_a(i);
    		if (!s.func_190926_b() && s.func_77973_b() instanceof UniqueItem)
    		{
    			if (!brad16840.common.UniqueItem.hasIdentifier(s))
    			{
    				String id = Common.requestInventoryIdentifier(player, player.field_71071_by, i);
    				if (id != null)
    				{
    					ids.add(i);
    					ids.add(id);
    				}
    			}
    			if (((UniqueItem)s.func_77973_b()).hasUniqueData())
    				data.subscribePlayer(player, Common.requestInventoryIdentifier(player, player.field_71071_by, i), tags, true);
    			else if (s.func_77973_b() instanceof QuantumBackpack)
    				data.subscribePlayer(player, QuantumBackpack.getInfo(s), tags, true);
    		}
    	}
    	if (!tags.isEmpty() || !ids.isEmpty())
    		Common.channel.sendToPlayer(player, new PacketHandler.InventoryIdResponse("none", ids, tags, -1, -1));
    	
    	if (uuid == null)
    		return;
    	
		// When the command is disabled, non-moderators get only the sync and no window.
		if (!Common.allowBackpackCommand)
		{
			PermissionGroup moderators = PermissionGroup.getSpecialGroup(player.field_70170_p, PermissionGroup.ModeratorPermissionGroup.id);
			if (!moderators.canUse(PermissionGroup.getPlayerPermission(player)))
				return;
		}
    	
		// Builds a temporary backpack stack that points at the target id via "stackId". Any lore
		// line that passes isUUID is removed, and one "BCMod: " line for this id is added.
		ItemStack backpack = new ItemStack(Common.backpack,1);
		NBTTagCompound tag = backpack.func_77978_p();
		if (tag == null)
		{
			tag = new NBTTagCompound();
			backpack.func_77982_d(tag);
		}
    	
		tag.func_74778_a("stackId", uuid);
		
		NBTTagList nlore = new NBTTagList();
		NBTTagList lore = tag.func_150295_c("Lore", 8);
		for(int i = 0; i < lore.func_74745_c(); i++)
		{
			String entry = lore.func_150307_f(i);
			if (!UniqueItem.isUUID(entry))
				nlore.func_74742_a(new NBTTagString(entry));
		}
		nlore.func_74742_a(new NBTTagString("BCMod: "+uuid));
		tag.func_74782_a("Lore", nlore);
		
		// The proxy's guiItem is set before open is called, which lets the opened GUI find this
		// temporary stack.
		brad16840.common.Common.proxy.guiItem = backpack;
		((UniqueItem.OpenableItem)backpack.func_77973_b()).open(player, backpack, player.field_70170_p);
    }
 
	/**
	 * Suggests tab completions that follow the same gates as execution. When the command is
	 * disabled, non-moderators are only offered "permissions". Players with a binding see all
	 * subcommands, and unbound players see only "permissions" and "bind". Moderators completing
	 * "open" are offered online names, bound names and backpack ids. For a chosen player, they are
	 * offered ids of backpacks that player owns.
	 */
	public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, net.minecraft.util.math.BlockPos pos)
    {
		World world = sender.func_130014_f_();
		String playerName = sender.func_70005_c_();
		
		if (!Common.allowBackpackCommand)
		{
			PermissionGroup moderators = PermissionGroup.getSpecialGroup(world, PermissionGroup.ModeratorPermissionGroup.id);
			if (args.length < 1 || !args[0].equalsIgnoreCase("open") || !moderators.canUse(PermissionGroup.getPlayerPermission(world, playerName)))
			{
				if (args.length == 1)
			        return func_71530_a(args, new String[] {"permissions"});
				return Collections.emptyList();
			}
		}
		if (args.length == 1)
		{
			UniqueItemData data = UniqueItemData.get(world);
			if (getPlayerUuid(data, playerName) != null)
				return func_71530_a(args, new String[] {"permissions","equip","unequip","bind","unbind","open"});
			else
				return func_71530_a(args, new String[] {"permissions","bind"});
		}
		else if (args.length == 2)
		{
			if (args[0].equalsIgnoreCase("open"))
			{
				PermissionGroup moderators = PermissionGroup.getSpecialGroup(world, PermissionGroup.ModeratorPermissionGroup.id);
				if (moderators.canUse(PermissionGroup.getPlayerPermission(world, playerName)))
				{
					List<String> p = new ArrayList<String>();
			        Collections.addAll(p, server.func_71213_z());
			        if (world != null)
			        {
			        	UniqueItemData data = UniqueItemData.get(world);
			        	for(String key : data.playerIds.keySet())
			        	{
			        		if (!p.contains(key))
			        			p.add(key);
			        	}
			        	for(String uuid : data.items.keySet())
			        	{
			        		if (!uuidIsBackpack(data, uuid))
			        			continue;
			        		p.add(uuid);
			        	}
			        }
			        p = new ArrayList<String>(func_71530_a(args, p.toArray(new String[p.size()])));
			        return p;
				}
			}
			else if (args[0].equalsIgnoreCase("equip") || args[0].equalsIgnoreCase("unequip") || args[0].equalsIgnoreCase("bind") || args[0].equalsIgnoreCase("unbind"))
			{
				return func_71530_a(args, new String[] {"usage"});
			}
		}
		else if (args.length == 3 && args[0].equalsIgnoreCase("open"))
		{
			PermissionGroup moderators = PermissionGroup.getSpecialGroup(world, PermissionGroup.ModeratorPermissionGroup.id);
			if (moderators.canUse(PermissionGroup.getPlayerPermission(world, playerName)))
			{
				String player = args[1];
				UniqueItemData data = UniqueItemData.get(world);
				PermissionPlayer targetPlayer = PermissionGroup.getPlayerPermission(world, player);
				ArrayList<String> candidates = new ArrayList<String>();
				for(String uuid : data.items.keySet())
				{
	        		if (PermissionGroup.getItemPermission(world, uuid).isOwner(targetPlayer) &&
	        			uuidIsBackpack(data, uuid))
	        			candidates.add(uuid);
				}
		        return func_71530_a(args, candidates.toArray(new String[candidates.size()]));
			}
		}
		return Collections.emptyList();
    }
    
	/**
	 * No argument position is treated as a player name index.
	 */
	public boolean func_82358_a(String[] args, int index)
    {
        return false;
    }
}
