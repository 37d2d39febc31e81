package brad16840.backpacks;

import brad16840.backpacks.items.Backpack;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;

import io.netty.buffer.ByteBuf;

import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketHandler
{
	/**
	 * A player's shown backpack. A null state is a client's request for it: the server
	 * subscribes the client to that player and answers with the state it knows.
	 */
	public static class UpdateBackpackState implements IMessage
	{
		public String username;
		public Integer state;
		
		public UpdateBackpackState()
		{
		}
		
		public UpdateBackpackState(String username, Integer state)
		{
			this.username = username;
			this.state = state;
		}
		
		@Override
		public void fromBytes(ByteBuf buf)
		{
			username = ByteBufUtils.readUTF8String(buf);
			state = buf.readBoolean() ? buf.readInt() : null;
		}
		
		@Override
		public void toBytes(ByteBuf buf)
		{
			ByteBufUtils.writeUTF8String(buf, username);
			buf.writeBoolean(state != null);
			if (state != null)
				buf.writeInt(state);
		}
		
		public static class Handler implements IMessageHandler<UpdateBackpackState, IMessage>
		{
			@Override
			public IMessage onMessage(UpdateBackpackState message, MessageContext ctx)
			{
				if (message.state != null)
				{
					BackpackChecker.handleUpdate(message.username, message.state);
					return null;
				}
				EntityPlayer player = ctx.getServerHandler().field_147369_b;
				if (!BackpackChecker.subscribedPlayers.containsKey(message.username))
					BackpackChecker.subscribedPlayers.put(message.username, new WeakHashMap<EntityPlayer, Integer>());
				BackpackChecker.subscribedPlayers.get(message.username).put(player, 0);
				Integer state = BackpackChecker.players.get(message.username);
				if (state != null)
					Common.channel.sendToPlayer(player, new UpdateBackpackState(message.username, state));
				return null;
			}
		}
	}
	
	/**
	 * Tells the client to redraw its standalone backpack screen.
	 */
	public static class RefreshStandaloneBackpackGui implements IMessage
	{
		public RefreshStandaloneBackpackGui()
		{
		}
		
		@Override
		public void fromBytes(ByteBuf buf)
		{
		}
		
		@Override
		public void toBytes(ByteBuf buf)
		{
		}
		
		public static class Handler implements IMessageHandler<RefreshStandaloneBackpackGui, IMessage>
		{
			@Override
			public IMessage onMessage(RefreshStandaloneBackpackGui message, MessageContext ctx)
			{
				InventoryScanner.refreshStandaloneBackpackGui(null, false);
				return null;
			}
		}
	}
	
	/**
	 * A new name for a unique item, sent by the rename screen; the server keeps it as the item's
	 * custom-name, names its stacks and closes the rename container in stack stackId.
	 */
	public static class RenameItem implements IMessage
	{
		public String uuid;
		public String name;
		public int stackId;
		
		public RenameItem()
		{
		}
		
		public RenameItem(String uuid, String name, int stackId)
		{
			this.uuid = uuid;
			this.name = name;
			this.stackId = stackId;
		}
		
		@Override
		public void fromBytes(ByteBuf buf)
		{
			uuid = ByteBufUtils.readUTF8String(buf);
			name = ByteBufUtils.readUTF8String(buf);
			stackId = buf.readInt();
		}
		
		@Override
		public void toBytes(ByteBuf buf)
		{
			ByteBufUtils.writeUTF8String(buf, uuid);
			ByteBufUtils.writeUTF8String(buf, name);
			buf.writeInt(stackId);
		}
		
		public static class Handler implements IMessageHandler<RenameItem, IMessage>
		{
			@Override
			public IMessage onMessage(final RenameItem message, MessageContext ctx)
			{
				EntityPlayer player = ctx.getServerHandler().field_147369_b;
				UniqueItemData data = UniqueItemData.get(player.field_70170_p);
				if (!data.hasRequiredPermission(player, message.uuid, 2))
				{
					UniqueItemData.permissionError("rename", Backpack.name).send(player);
					return null;
				}
				NBTTagCompound tag = data.getItemData(player, message.uuid);
				if (tag == null)
					return null;
				tag.func_74778_a("custom-name", message.name);
				data.markItemDirty(message.uuid);
				UniqueItem.modifyItem(player, message.uuid, new UniqueItem.ItemStackCallback()
				{
					public void callback(ItemStack stack)
					{
						stack.func_151001_c(message.name);
					}
				});
				if (player.field_71070_bA instanceof ContainerStack)
					((ContainerStack)player.field_71070_bA).closeContainer(player, message.stackId);
				return null;
			}
		}
	}
}
