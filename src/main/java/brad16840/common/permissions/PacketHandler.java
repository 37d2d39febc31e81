/*
 * Three messages carry the permission groups between client and server. SetPermissionPlayerData
 * sends the player's groups as PermissionGroupState copies, and the client keeps them in
 * ClientState.groups for the GUI to read. OpenGroup travels both ways: the client asks, and the
 * server checks edit rights, opens a GroupEditor on its own side and sends the same message back
 * so the client opens the matching editor. UpdateGroup applies an edited state to the stored group
 * and then resends the player's groups.
 */
package brad16840.common.permissions;

import brad16840.common.Common;
import brad16840.common.CommonProxy;
import brad16840.common.ContainerStack;
import brad16840.common.MessageChannel;
import brad16840.common.Translatable;
import brad16840.common.UniqueItemData;
import brad16840.common.permissions.gui.ClientState;
import brad16840.common.permissions.gui.GroupEditor;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;

/** The permission messages: the player's groups to the client, and opening and changing a group. */
public class PacketHandler
{
	/** Server to client: the groups the player owns or belongs to, kept in ClientState. */
	public static class SetPermissionPlayerData implements IMessage
	{
		public ArrayList<ClientState.PermissionGroupState> groups = new ArrayList<ClientState.PermissionGroupState>();
		
		public SetPermissionPlayerData() {}
		
		public static SetPermissionPlayerData create(EntityPlayer player)
		{
			World world = player.field_70170_p;
			PermissionPlayer permissionPlayer = PermissionGroup.getPlayerPermission(player);
			SetPermissionPlayerData message = new SetPermissionPlayerData();
			// Stores the moderator group, if missing, before the loop starts, so the loop sees it
			// and the map is not changed while being iterated.
			PermissionGroup.getSpecialGroup(world, PermissionGroup.ModeratorPermissionGroup.id);
			// Any listed member counts, even at level 0; the moderator group is sent to anyone
			// whose level there is at least 1, such as an operator.
			for (PermissionGroup group : PermissionGroup.PermissionData.get(world).groups.values())
				if (group.isOwner(permissionPlayer) || group.members.containsKey(permissionPlayer) || (group instanceof PermissionGroup.ModeratorPermissionGroup && group.canUse(permissionPlayer)))
					message.groups.add(ClientState.PermissionGroupState.create(world, group, permissionPlayer));
			return message;
		}
		
		public void toBytes(ByteBuf buf)
		{
			// The count goes as a short and fromBytes reads it first; a count beyond 32767 reads
			// back negative, so no group would be read.
			buf.writeShort(groups.size());
			for (ClientState.PermissionGroupState group : groups)
				group.write(buf);
		}
		
		public void fromBytes(ByteBuf buf)
		{
			for (int i = buf.readShort(); i > 0; i--)
				groups.add(ClientState.PermissionGroupState.read(buf));
		}
		
		public static class Handler implements IMessageHandler<SetPermissionPlayerData, IMessage>
		{
			public IMessage onMessage(SetPermissionPlayerData message, MessageContext ctx)
			{
				// Replaces the whole list, so groups no longer sent drop out of the client's view.
				ClientState.groups = message.groups;
				return null;
			}
		}
	}
	
	/**
	 * Client to server asks to open a group's editor in the given stack of the open container
	 * (or, when not added to it, in a new permissions window); the server checks that the player
	 * may edit the group, opens it on its side and answers with the group's data, which the client
	 * opens in turn.
	 */
	public static class OpenGroup implements IMessage
	{
		public int stackId;
		public ClientState.PermissionGroupState group;
		public boolean addToStack;
		
		public OpenGroup() {}
		
		public OpenGroup(int stackId, ClientState.PermissionGroupState group, boolean addToStack)
		{
			this.stackId = stackId;
			this.group = group;
			this.addToStack = addToStack;
		}
		
		public void toBytes(ByteBuf buf)
		{
			// Field order must match fromBytes exactly.
			buf.writeInt(stackId);
			group.write(buf);
			buf.writeBoolean(addToStack);
		}
		
		public void fromBytes(ByteBuf buf)
		{
			stackId = buf.readInt();
			group = ClientState.PermissionGroupState.read(buf);
			addToStack = buf.readBoolean();
		}
		
		public static class Handler implements IMessageHandler<OpenGroup, IMessage>
		{
			public IMessage onMessage(OpenGroup message, MessageContext ctx)
			{
				// The same message class is handled on both sides; the effective side decides
				// which half runs.
				if (MessageChannel.getEffectiveSide() == Side.CLIENT)
				{
					EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
					// With no ContainerStack open the reply is ignored.
					if (player.field_71070_bA instanceof ContainerStack)
						((ContainerStack)player.field_71070_bA).addContainer(player, message.stackId, new GroupEditor(message.group));
					return null;
				}
				EntityPlayer player = ctx.getServerHandler().field_147369_b;
				World world = player.field_70170_p;
				// For an unknown id getGroup gives a fresh unstored group with no owner and
				// visibility 2, so any player passes the edit check on it.
				PermissionGroup group = PermissionGroup.getGroup(world, message.group.groupId);
				// Rebuilt from the server's group; of the client's copy only groupId is used.
				ClientState.PermissionGroupState state = ClientState.PermissionGroupState.create(world, group, PermissionGroup.getPlayerPermission(player));
				if (!state.canEdit)
				{
					UniqueItemData.permissionError("edit", new Translatable("permissions.group")).send(player);
					return null;
				}
				// A new window is needed when the client did not ask to add to a stack or no
				// ContainerStack is open.
				if (!message.addToStack || !(player.field_71070_bA instanceof ContainerStack))
				{
					// The groups are sent before the window opens, so ClientState is current when
					// the editor lists parents.
					Common.channel.sendToPlayer(player, SetPermissionPlayerData.create(player));
					player.openGui("backpacks16840", CommonProxy.permissionsId, world, 0, 0, 0);
					// The editor goes to stack 0 of the new window.
					message.stackId = 0;
				}
				((ContainerStack)player.field_71070_bA).addContainer(player, message.stackId, new GroupEditor(state));
				// addToStack true makes the client add its editor at the same stack id instead of
				// opening another window.
				Common.channel.sendToPlayer(player, new OpenGroup(message.stackId, state, true));
				return null;
			}
		}
	}
	
	/**
	 * Client to server: the owner's changes to a group (owner, parent, visibility, members,
	 * deleted). Players who may not edit the group are refused; a parent the player may not
	 * choose, or one that would lead back to the group, leaves the parent as it was.
	 */
	public static class UpdateGroup implements IMessage
	{
		public ClientState.PermissionGroupState group;
		
		public UpdateGroup() {}
		
		public UpdateGroup(ClientState.PermissionGroupState group)
		{
			this.group = group;
		}
		
		public void toBytes(ByteBuf buf)
		{
			group.write(buf);
		}
		
		public void fromBytes(ByteBuf buf)
		{
			group = ClientState.PermissionGroupState.read(buf);
		}
		
		public static class Handler implements IMessageHandler<UpdateGroup, IMessage>
		{
			public IMessage onMessage(UpdateGroup message, MessageContext ctx)
			{
				EntityPlayer player = ctx.getServerHandler().field_147369_b;
				World world = player.field_70170_p;
				PermissionPlayer permissionPlayer = PermissionGroup.getPlayerPermission(player);
				ClientState.PermissionGroupState state = message.group;
				// As with OpenGroup, an unknown id yields an unstored group that anyone may edit
				// and claim; markDirty below stores it.
				PermissionGroup group = PermissionGroup.getGroup(world, state.groupId);
				if (!group.canEdit(world, permissionPlayer))
				{
					UniqueItemData.permissionError("edit", new Translatable("permissions.group")).send(player);
					return null;
				}
				if (!(group instanceof PermissionGroup.ModeratorPermissionGroup))
					group.owner = state.owner.isEmpty() ? (group.owner == null ? permissionPlayer : group.owner) : new PermissionPlayer(state.owner);
				PermissionGroup parent = null;
				// The special groups are taken without an edit check and stored if missing; an
				// empty parent leaves null, which opens the group to every player at its
				// visibility.
				if (state.parent.equals(PermissionGroup.SpecialPermissionGroup.denyId) || state.parent.equals(PermissionGroup.ModeratorPermissionGroup.id))
					parent = PermissionGroup.getSpecialGroup(world, state.parent);
				else if (!state.parent.isEmpty())
				{
					parent = PermissionGroup.PermissionData.get(world).groups.get(state.parent);
					// An unknown parent, or one the sender may not edit, leaves the parent
					// unchanged.
					if (parent == null || !parent.canEdit(world, permissionPlayer))
						parent = group.parent;
				}
				// Walks up from the chosen parent; reaching the group means a loop, so the old
				// parent is kept. Example: A's parent is B; asking for B's parent to be A walks A,
				// then B, which is the group, so B keeps its parent. Choosing the group as its own
				// parent stops at the first step.
				for (PermissionGroup g = parent; g != null; g = g.parent)
					if (g == group)
					{
						parent = group.parent;
						break;
					}
				group.parent = parent;
				// Levels from the client are clamped to 0..2, e.g. 5 becomes 2 and -1 becomes 0.
				group.visibility = Math.max(0, Math.min(2, state.visibility));
				group.deleted = state.deleted;
				// Members are replaced wholesale by the sent list. Names equal but for case make
				// one PermissionPlayer key, so the first spelling stays, holding the later level.
				group.members.clear();
				for (Map.Entry<String, Integer> member : state.members.entrySet())
					group.members.put(new PermissionPlayer(member.getKey()), Math.max(0, Math.min(2, member.getValue())));
				// Stores the group, which may have been unstored until now, and marks the data for
				// saving.
				group.markDirty(world);
				// Resends the groups so the client sees the change, including a loss of access.
				Common.channel.sendToPlayer(player, SetPermissionPlayerData.create(player));
				return null;
			}
		}
	}
}
