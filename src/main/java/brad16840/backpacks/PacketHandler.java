/*
 * Network messages of the backpacks mod, each with a nested Handler that runs on the receiving
 * side. toBytes and fromBytes write and read the fields in the same order. The server-bound
 * handlers that change a unique item's data check permission level 2 through UniqueItemData, edit
 * the item's tag, mark it dirty and then update whatever ContainerStack the player has open.
 * UpdateBackpackState works with the shared BackpackChecker maps: players holds each username's
 * known state, and subscribedPlayers holds who watches it.
 */
package brad16840.backpacks;

import brad16840.backpacks.items.Backpack;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.UniqueItem;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItemData;
import brad16840.common.gui.ChestContainer;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.play.server.SPacketHeldItemChange;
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
		/**
		 * Key into BackpackChecker's players and subscribedPlayers maps.
		 */
		public String username;
		/**
		 * Boxed so that null can be sent, which marks a request instead of an update.
		 */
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
			// A flag comes before the int: state 5 is sent as true then 5, and null as false
			// alone.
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
				// Any message that carries a state goes to BackpackChecker.handleUpdate, on
				// whichever side receives it.
				if (message.state != null)
				{
					BackpackChecker.handleUpdate(message.username, message.state);
					return null;
				}
				// Reading the server handler means a null-state request is only served on the
				// server.
				EntityPlayer player = ctx.getServerHandler().field_147369_b;
				// The watcher map for a username is created on its first request; being weak, it
				// drops players that are no longer referenced elsewhere.
				if (!BackpackChecker.subscribedPlayers.containsKey(message.username))
					BackpackChecker.subscribedPlayers.put(message.username, new WeakHashMap<EntityPlayer, Integer>());
				BackpackChecker.subscribedPlayers.get(message.username).put(player, 0);
				Integer state = BackpackChecker.players.get(message.username);
				// Nothing is sent back while the server knows no state for that username.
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
		
		/**
		 * There is no payload; the message arriving is the whole signal.
		 */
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
	 * A backpack's settings from its editor (the keys BackpackSettings.keys names), kept in its
	 * data; load 1 then loads the player's inventory into the backpacks, 2 the open chest.
	 */
	public static class BackpackSettings implements IMessage
	{
		public String uuid;
		public NBTTagCompound settings;
		/**
		 * 0 saves the settings only; 1 and 2 also load items, as the class comment says.
		 */
		public int load;
		
		public BackpackSettings()
		{
		}
		
		public BackpackSettings(String uuid, NBTTagCompound settings, int load)
		{
			this.uuid = uuid;
			this.settings = settings;
			this.load = load;
		}
		
		@Override
		public void fromBytes(ByteBuf buf)
		{
			uuid = ByteBufUtils.readUTF8String(buf);
			settings = ByteBufUtils.readTag(buf);
			load = buf.readInt();
		}
		
		@Override
		public void toBytes(ByteBuf buf)
		{
			ByteBufUtils.writeUTF8String(buf, uuid);
			ByteBufUtils.writeTag(buf, settings);
			buf.writeInt(load);
		}
		
		public static class Handler implements IMessageHandler<BackpackSettings, IMessage>
		{
			@Override
			public IMessage onMessage(BackpackSettings message, MessageContext ctx)
			{
				EntityPlayer player = ctx.getServerHandler().field_147369_b;
				UniqueItemData data = UniqueItemData.get(player.field_70170_p);
				// Below level 2 the player only gets an error message and nothing changes.
				if (!data.hasRequiredPermission(player, message.uuid, 2))
				{
					UniqueItemData.permissionError("edit", Backpack.name).send(player);
					return null;
				}
				NBTTagCompound tag = data.getItemData(player, message.uuid);
				// An unknown uuid is ignored.
				if (tag == null)
					return null;
				// Only the listed keys are copied, and each as a copy, so the tag keeps no
				// reference into the message.
				for (String key : brad16840.backpacks.gui.BackpackSettings.keys)
					if (message.settings.func_74764_b(key))
						tag.func_74782_a(key, message.settings.func_74781_a(key).func_74737_b());
				data.markItemDirty(message.uuid);
				// The settings are kept even when no loading happens, for example when the open
				// container isn't a ContainerStack.
				if (message.load == 0 || !(player.field_71070_bA instanceof ContainerStack))
					return null;
				ContainerStack container = (ContainerStack)player.field_71070_bA;
				// What the client shows now is sent first, so what the loading changes is sent after
				container.saveInventories(player);
				container.func_75142_b();
				if (message.load == 1)
					InventoryScanner.loadFromInventory(player, player.field_71071_by);
				// For load 2 every chest container in every stack of the open container is loaded
				// from; for load 1 this loop finds nothing to do.
				for (ArrayList<StackableContainer> stack : container.stacks)
					for (StackableContainer c : stack)
						if (message.load == 2 && c instanceof ChestContainer)
							InventoryScanner.loadFromInventory(player, ((ChestContainer)c).inventory);
				// The open backpacks read their inventories again
				container.refreshInventories(player);
				return null;
			}
		}
	}
	
	/**
	 * The pick-block input on a block the player holds none of: a matching stack comes out of a
	 * backpack into the hotbar slot PickItemFilter.getAppropriateHotbarSlot gives, which is selected.
	 */
	public static class PickItem implements IMessage
	{
		public ItemStack target;
		
		public PickItem()
		{
		}
		
		public PickItem(ItemStack target)
		{
			this.target = target;
		}
		
		@Override
		public void fromBytes(ByteBuf buf)
		{
			target = ByteBufUtils.readItemStack(buf);
		}
		
		@Override
		public void toBytes(ByteBuf buf)
		{
			ByteBufUtils.writeItemStack(buf, target);
		}
		
		public static class Handler implements IMessageHandler<PickItem, IMessage>
		{
			@Override
			public IMessage onMessage(PickItem message, MessageContext ctx)
			{
				EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
				// The second argument is true when the target item has no subtypes.
				InventoryScanner.PickItemFilter filter = new InventoryScanner.PickItemFilter(message.target, !message.target.func_77981_g());
				InventoryScanner.scanPlayer(player, UniqueItemData.get(player.field_70170_p), filter);
				// A negative slot means no backpack held a match, and nothing changes.
				if (filter.resultSlot < 0)
					return null;
				// The server's selected slot is changed and the client is told through a held-item
				// packet, so both sides select the same slot.
				player.field_71071_by.field_70461_c = filter.resultSlot;
				player.field_71135_a.func_147359_a(new SPacketHeldItemChange(filter.resultSlot));
				// The player's backpack screen is refreshed, since a backpack's contents just
				// changed.
				InventoryScanner.refreshStandaloneBackpackGui(player, true);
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
		/**
		 * Which container in the player's open ContainerStack gets closed afterwards.
		 */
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
			/**
			 * message is final so the anonymous callback below can read it.
			 */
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
				// An empty name takes the custom name away, so the colour's name shows again
				if (message.name.isEmpty())
					tag.func_82580_o("custom-name");
				else
					tag.func_74778_a("custom-name", message.name);
				// Marked dirty so the changed name gets saved.
				data.markItemDirty(message.uuid);
				// Each stack modifyItem hands the callback is renamed the same way: an empty name
				// clears the display name, otherwise the new name is set.
				UniqueItem.modifyItem(player, message.uuid, new UniqueItem.ItemStackCallback()
				{
					public void callback(ItemStack stack)
					{
						if (message.name.isEmpty())
							stack.func_135074_t();
						else
							stack.func_151001_c(message.name);
					}
				});
				// If the open container isn't a ContainerStack, nothing is closed.
				if (player.field_71070_bA instanceof ContainerStack)
					((ContainerStack)player.field_71070_bA).closeContainer(player, message.stackId);
				return null;
			}
		}
	}
}
