package brad16840.common.permissions.gui;

import brad16840.common.Translatable;
import brad16840.common.UniqueItemData;
import brad16840.common.permissions.PermissionGroup;
import brad16840.common.permissions.PermissionPlayer;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.ByteBufUtils;

/** The client's copy of the permission data the server sent: the groups its player owns or belongs to. */
public class ClientState
{
	public static ArrayList<PermissionGroupState> groups = new ArrayList<PermissionGroupState>();
	
	public static PermissionGroupState getGroup(String groupId)
	{
		for (PermissionGroupState state : groups)
			if (state.groupId.equals(groupId))
				return state;
		return null;
	}
	
	/** How a group is named on screen: the special groups by their text, others by their item's name. */
	public static String getName(String groupId)
	{
		if (groupId.startsWith("S_"))
			return new Translatable("gui.permissions.group." + groupId).translate();
		PermissionGroupState state = getGroup(groupId);
		return state != null ? state.name : groupId;
	}
	
	/** One group as a player sees it: its item id, group id, the player's level and whether the player may edit it. */
	public static class PermissionGroupState
	{
		public String id, groupId;
		public int level;
		public boolean canEdit;
		public String name = "", owner = "", parent = "";
		public int visibility = 2;
		public boolean deleted = false;
		public LinkedHashMap<String, Integer> members = new LinkedHashMap<String, Integer>();
		
		public PermissionGroupState(String id, String groupId, int level, boolean canEdit)
		{
			this.id = id;
			this.groupId = groupId;
			this.level = level;
			this.canEdit = canEdit;
		}
		
		/** Reads a group on the server; the name is the item's custom name where it has one. */
		public static PermissionGroupState create(World world, PermissionGroup group, PermissionPlayer player)
		{
			String id = group.id.startsWith("I_") ? group.id.substring(2) : group.id;
			PermissionGroupState state = new PermissionGroupState(id, group.id, group.getPlayerLevel(player), group.canEdit(world, player));
			state.name = id;
			NBTTagCompound tag = group.id.startsWith("I_") ? UniqueItemData.get(world).getItemData(id, false) : null;
			if (tag != null && tag.func_74764_b("custom-name"))
				state.name = tag.func_74779_i("custom-name");
			if (group.owner != null)
				state.owner = group.owner.name;
			if (group.parent != null)
				state.parent = group.parent.id;
			state.visibility = group.visibility;
			state.deleted = group.deleted;
			for (Map.Entry<PermissionPlayer, Integer> member : group.members.entrySet())
				state.members.put(member.getKey().name, member.getValue());
			return state;
		}
		
		public void write(ByteBuf buf)
		{
			ByteBufUtils.writeUTF8String(buf, id);
			ByteBufUtils.writeUTF8String(buf, groupId);
			buf.writeByte(level);
			buf.writeBoolean(canEdit);
			ByteBufUtils.writeUTF8String(buf, name);
			ByteBufUtils.writeUTF8String(buf, owner);
			ByteBufUtils.writeUTF8String(buf, parent);
			buf.writeByte(visibility);
			buf.writeBoolean(deleted);
			buf.writeShort(members.size());
			for (Map.Entry<String, Integer> member : members.entrySet())
			{
				ByteBufUtils.writeUTF8String(buf, member.getKey());
				buf.writeByte(member.getValue());
			}
		}
		
		public static PermissionGroupState read(ByteBuf buf)
		{
			PermissionGroupState state = new PermissionGroupState(ByteBufUtils.readUTF8String(buf), ByteBufUtils.readUTF8String(buf), buf.readByte(), buf.readBoolean());
			state.name = ByteBufUtils.readUTF8String(buf);
			state.owner = ByteBufUtils.readUTF8String(buf);
			state.parent = ByteBufUtils.readUTF8String(buf);
			state.visibility = buf.readByte();
			state.deleted = buf.readBoolean();
			for (int i = buf.readShort(); i > 0; i--)
				state.members.put(ByteBufUtils.readUTF8String(buf), (int)buf.readByte());
			return state;
		}
	}
}
