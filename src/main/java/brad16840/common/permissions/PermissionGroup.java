package brad16840.common.permissions;

import brad16840.common.permissions.gui.ClientState;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.fml.common.FMLCommonHandler;

/**
 * Who may use an item or chest. Level 1 opens and views, level 2 edits and uses fully. A group
 * that was never stored (see markDirty) is everyone's: no owner, no parent and visibility 2.
 */
public class PermissionGroup
{
	public String id;
	public PermissionPlayer owner = null;
	/** Whose players get the visibility level; null means every player. */
	public PermissionGroup parent = null;
	public int visibility = 2;
	public HashMap<PermissionPlayer, Integer> members = new LinkedHashMap<PermissionPlayer, Integer>();
	public boolean deleted = false;
	
	public PermissionGroup(String id)
	{
		this.id = id;
	}
	
	/** The owner has 2, a member its own level, others the visibility where the parent lets them. */
	public int getPlayerLevel(PermissionPlayer player)
	{
		if (isOwner(player))
			return 2;
		if (members.containsKey(player))
			return members.get(player);
		if (parent == null || parent.canUse(player))
			return visibility;
		return 0;
	}
	
	public boolean canUse(PermissionPlayer player)
	{
		return getPlayerLevel(player) >= 1;
	}
	
	public boolean isOwner(PermissionPlayer player)
	{
		return owner != null && owner.equals(player);
	}
	
	/** The owner, a moderator, or on a group nobody owns yet anyone with level 2, may change it. */
	public boolean canEdit(World world, PermissionPlayer player)
	{
		if (isOwner(player) || (owner == null && getPlayerLevel(player) >= 2))
			return true;
		return getSpecialGroup(world, ModeratorPermissionGroup.id).canUse(player);
	}
	
	/** Stores this group in the world's permission data and marks it to be saved. */
	public void markDirty(World world)
	{
		PermissionData data = PermissionData.get(world);
		data.groups.put(id, this);
		data.func_76185_a();
	}
	
	public static PermissionGroup getItemPermission(World world, String id)
	{
		return getGroup(world, "I_"+id);
	}
	
	/** The stored group with this group id, or a new unstored one. */
	public static PermissionGroup getGroup(World world, String groupId)
	{
		PermissionGroup group = PermissionData.get(world).groups.get(groupId);
		return group != null ? group : create(groupId);
	}
	
	public static PermissionGroup getSpecialGroup(World world, String id)
	{
		PermissionData data = PermissionData.get(world);
		if (!data.groups.containsKey(id))
			data.groups.put(id, create(id));
		return data.groups.get(id);
	}
	
	private static PermissionGroup create(String groupId)
	{
		if (groupId.equals(SpecialPermissionGroup.denyId))
			return new SpecialPermissionGroup(groupId);
		if (groupId.equals(ModeratorPermissionGroup.id))
			return new ModeratorPermissionGroup();
		return new PermissionGroup(groupId);
	}
	
	public static PermissionPlayer getPlayerPermission(EntityPlayer player)
	{
		return new PermissionPlayer(player.func_70005_c_());
	}
	
	public static PermissionPlayer getPlayerPermission(World world, String name)
	{
		return new PermissionPlayer(name);
	}
	
	/**
	 * A player's level on an item or chest id. The client keeps no groups of its own, so there
	 * it is read from the permission data the server last sent (2 where none was sent).
	 */
	public static int getPermissionLevel(World world, PermissionPlayer player, String id)
	{
		if (world.field_72995_K)
		{
			ClientState.PermissionGroupState state = ClientState.getGroup("I_"+id);
			return state == null ? 2 : state.level;
		}
		return getItemPermission(world, id).getPlayerLevel(player);
	}
	
	public static boolean isDeleted(World world, String id)
	{
		if (world.field_72995_K)
		{
			ClientState.PermissionGroupState state = ClientState.getGroup("I_"+id);
			return state != null && state.deleted;
		}
		return getItemPermission(world, id).deleted;
	}
	
	/** Nobody may use it: as a parent it keeps an item to its owner and members. */
	public static class SpecialPermissionGroup extends PermissionGroup
	{
		public static final String denyId = "S_deny";
		
		public SpecialPermissionGroup(String id)
		{
			super(id);
		}
		
		@Override
		public int getPlayerLevel(PermissionPlayer player)
		{
			return 0;
		}
		
		@Override
		public boolean canEdit(World world, PermissionPlayer player)
		{
			return false;
		}
	}
	
	/** Its members, and the server's operators, are the moderators. */
	public static class ModeratorPermissionGroup extends PermissionGroup
	{
		public static final String id = "S_moderators";
		
		public ModeratorPermissionGroup()
		{
			super(id);
		}
		
		@Override
		public int getPlayerLevel(PermissionPlayer player)
		{
			MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
			if (server != null)
				for (String name : server.func_184103_al().func_152606_n())
					if (player.equals(new PermissionPlayer(name)))
						return 2;
			return members.containsKey(player) ? members.get(player) : 0;
		}
	}
	
	/** The groups of a world by group id, saved with the world. */
	public static class PermissionData extends WorldSavedData
	{
		public static final String name = "backpacks16840-permissions";
		public HashMap<String, PermissionGroup> groups = new LinkedHashMap<String, PermissionGroup>();
		
		public PermissionData(String name)
		{
			super(name);
		}
		
		public static PermissionData get(World world)
		{
			MapStorage storage = world.func_175693_T();
			PermissionData data = (PermissionData)storage.func_75742_a(PermissionData.class, name);
			if (data == null)
			{
				data = new PermissionData(name);
				storage.func_75745_a(name, data);
			}
			return data;
		}
		
		@Override
		public void func_76184_a(NBTTagCompound nbt)
		{
			groups.clear();
			HashMap<PermissionGroup, String> parents = new HashMap<PermissionGroup, String>();
			NBTTagList list = nbt.func_150295_c("groups", 10);
			for (int i = 0; i < list.func_74745_c(); i++)
			{
				NBTTagCompound tag = list.func_150305_b(i);
				PermissionGroup group = create(tag.func_74779_i("id"));
				if (tag.func_74764_b("owner"))
					group.owner = new PermissionPlayer(tag.func_74779_i("owner"));
				if (tag.func_74764_b("parent"))
					parents.put(group, tag.func_74779_i("parent"));
				group.visibility = tag.func_74762_e("visibility");
				group.deleted = tag.func_74767_n("deleted");
				NBTTagList members = tag.func_150295_c("members", 10);
				for (int j = 0; j < members.func_74745_c(); j++)
					group.members.put(new PermissionPlayer(members.func_150305_b(j).func_74779_i("name")), members.func_150305_b(j).func_74762_e("level"));
				groups.put(group.id, group);
			}
			// Parents are linked once every group is read, so their order does not matter.
			for (Map.Entry<PermissionGroup, String> entry : parents.entrySet())
				entry.getKey().parent = groups.containsKey(entry.getValue()) ? groups.get(entry.getValue()) : create(entry.getValue());
		}
		
		@Override
		public NBTTagCompound func_189551_b(NBTTagCompound nbt)
		{
			NBTTagList list = new NBTTagList();
			for (PermissionGroup group : groups.values())
			{
				NBTTagCompound tag = new NBTTagCompound();
				tag.func_74778_a("id", group.id);
				if (group.owner != null)
					tag.func_74778_a("owner", group.owner.name);
				if (group.parent != null)
					tag.func_74778_a("parent", group.parent.id);
				tag.func_74768_a("visibility", group.visibility);
				tag.func_74757_a("deleted", group.deleted);
				NBTTagList members = new NBTTagList();
				for (Map.Entry<PermissionPlayer, Integer> member : group.members.entrySet())
				{
					NBTTagCompound m = new NBTTagCompound();
					m.func_74778_a("name", member.getKey().name);
					m.func_74768_a("level", member.getValue());
					members.func_74742_a(m);
				}
				tag.func_74782_a("members", members);
				list.func_74742_a(tag);
			}
			nbt.func_74782_a("groups", list);
			return nbt;
		}
	}
}
