package brad16840.common;

import brad16840.backpacks.gui.BackpackSettings;
import brad16840.common.gui.BlockSelector;
import brad16840.common.gui.EmptyContainer;
import brad16840.common.gui.RecipeEditor;
import brad16840.common.permissions.PermissionGroup;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;

/** The messages of the common parts */
public class PacketHandler {
	private static void writeString(ByteBuf buf, String s) {
		buf.writeBoolean(s != null);
		if(s != null) ByteBufUtils.writeUTF8String(buf, s);
	}
	
	private static String readString(ByteBuf buf) {
		return buf.readBoolean() ? ByteBufUtils.readUTF8String(buf) : null;
	}
	
	/** The player the message is for: the sender on the server, the client's own player on the client */
	private static EntityPlayer getPlayer(MessageContext ctx) {
		return ctx.side == Side.SERVER ? ctx.getServerHandler().field_147369_b : Minecraft.func_71410_x().field_71439_g;
	}
	
	/** The client asks the server to open the unique item with this id */
	public static class OpenItemOnServer implements IMessage {
		public String id;
		
		public OpenItemOnServer() {}
		
		public OpenItemOnServer(String id) {
			this.id = id;
		}
		
		public void fromBytes(ByteBuf buf) {
			id = readString(buf);
		}
		
		public void toBytes(ByteBuf buf) {
			writeString(buf, id);
		}
		
		public static class Handler implements IMessageHandler<OpenItemOnServer, IMessage> {
			public IMessage onMessage(OpenItemOnServer message, MessageContext ctx) {
				EntityPlayer player = getPlayer(ctx);
				ItemStack stack = UniqueItem.findItem(player, message.id);
				if(!stack.func_190926_b() && stack.func_77973_b() instanceof UniqueItem.OpenableItem)
					((UniqueItem.OpenableItem)stack.func_77973_b()).open(player, stack, player.field_70170_p);
				return null;
			}
		}
	}
	
	/** The server tells the client which stack the player holds on the cursor */
	public static class TellTheClientTheHeldItemStackHasChanged implements IMessage {
		public ItemStack stack = ItemStack.field_190927_a;
		
		public TellTheClientTheHeldItemStackHasChanged() {}
		
		public TellTheClientTheHeldItemStackHasChanged(ItemStack stack) {
			this.stack = stack;
		}
		
		public void fromBytes(ByteBuf buf) {
			stack = ByteBufUtils.readItemStack(buf);
		}
		
		public void toBytes(ByteBuf buf) {
			ByteBufUtils.writeItemStack(buf, stack);
		}
		
		public static class Handler implements IMessageHandler<TellTheClientTheHeldItemStackHasChanged, IMessage> {
			public IMessage onMessage(TellTheClientTheHeldItemStackHasChanged message, MessageContext ctx) {
				getPlayer(ctx).field_71071_by.func_70437_b(message.stack);
				return null;
			}
		}
	}
	
	/** The client asks for the ids of the unique item in a slot ("none": the player's inventory, else a unique item's; -1: the held item) */
	public static class InventoryIdRequest implements IMessage {
		public String inventoryId;
		public int slot;
		
		public InventoryIdRequest() {}
		
		public InventoryIdRequest(String inventoryId, int slot) {
			this.inventoryId = inventoryId;
			this.slot = slot;
		}
		
		public void fromBytes(ByteBuf buf) {
			inventoryId = readString(buf);
			slot = buf.readInt();
		}
		
		public void toBytes(ByteBuf buf) {
			writeString(buf, inventoryId);
			buf.writeInt(slot);
		}
		
		public static class Handler implements IMessageHandler<InventoryIdRequest, IMessage> {
			public IMessage onMessage(InventoryIdRequest message, MessageContext ctx) {
				EntityPlayer player = getPlayer(ctx);
				IInventory inventory = message.inventoryId.equals("none") ? player.field_71071_by : UniqueItemInventory.getInventory(player, player.field_70170_p, message.inventoryId);
				ArrayList<Object> ids = new ArrayList<Object>();
				ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
				if(inventory != null) {
					ItemStack stack = (message.slot < 0 && inventory == player.field_71071_by) ? player.field_71071_by.func_70448_g() : inventory.func_70301_a(message.slot);
					Common.identify(player, inventory, stack, message.slot, ids, tags, true);
				}
				// Always answered, so the client may ask again
				Common.channel.sendToPlayer(player, new InventoryIdResponse(message.inventoryId, ids, tags, message.slot, -1));
				return null;
			}
		}
	}
	
	/**
	 * The server gives the client ids (flat slot and id pairs for the stacks of the named
	 * inventory, "none" being the player's) and item data it subscribed to, answering a request
	 * for the given slot (-1 where none was asked).
	 */
	public static class InventoryIdResponse implements IMessage {
		public String inventoryId;
		public List<Object> ids = new ArrayList<Object>();
		public List<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
		public int slot, windowId;
		
		public InventoryIdResponse() {}
		
		public InventoryIdResponse(String inventoryId, List<Object> ids, List<NBTTagCompound> tags, int slot, int windowId) {
			this.inventoryId = inventoryId;
			this.ids = ids;
			this.tags = tags;
			this.slot = slot;
			this.windowId = windowId;
		}
		
		public void fromBytes(ByteBuf buf) {
			inventoryId = readString(buf);
			for(int i = buf.readInt(); i > 0; i--) {
				ids.add(buf.readInt());
				ids.add(readString(buf));
			}
			for(int i = buf.readInt(); i > 0; i--) tags.add(ByteBufUtils.readTag(buf));
			slot = buf.readInt();
			windowId = buf.readInt();
		}
		
		public void toBytes(ByteBuf buf) {
			writeString(buf, inventoryId);
			buf.writeInt(ids.size() / 2);
			for(int i = 0; i + 1 < ids.size(); i += 2) {
				buf.writeInt((Integer)ids.get(i));
				writeString(buf, (String)ids.get(i + 1));
			}
			buf.writeInt(tags.size());
			for(NBTTagCompound tag : tags) ByteBufUtils.writeTag(buf, tag);
			buf.writeInt(slot);
			buf.writeInt(windowId);
		}
		
		public static class Handler implements IMessageHandler<InventoryIdResponse, IMessage> {
			public IMessage onMessage(InventoryIdResponse message, MessageContext ctx) {
				EntityPlayer player = getPlayer(ctx);
				UniqueItemData data = UniqueItemData.get(player.field_70170_p);
				for(NBTTagCompound tag : message.tags) data.receive(tag);
				IInventory inventory = message.inventoryId.equals("none") ? player.field_71071_by : UniqueItemInventory.getInventory(player, player.field_70170_p, message.inventoryId);
				if(inventory != null) {
					for(int i = 0; i + 1 < message.ids.size(); i += 2) {
						int slot = (Integer)message.ids.get(i);
						ItemStack stack = slot < 0 ? player.field_71071_by.func_70448_g() : inventory.func_70301_a(slot);
						if(stack.func_77973_b() instanceof UniqueItem && !UniqueItem.hasIdentifier(stack))
							UniqueItem.setIdentifier(player, stack, (String)message.ids.get(i + 1));
					}
				}
				Common.requestAnswered(message.inventoryId, message.slot);
				return null;
			}
		}
	}
	
	/**
	 * Opens an editor window in the player's container stack (the number: which stack). The
	 * client asks; the server opens it and tells the client (fromServer) to do the same.
	 */
	public static class OpenEditorWindow implements IMessage {
		public String name;
		public int stackId;
		public boolean fromServer;
		
		public OpenEditorWindow() {}
		
		public OpenEditorWindow(String name, int stackId, boolean fromServer) {
			this.name = name;
			this.stackId = stackId;
			this.fromServer = fromServer;
		}
		
		public void fromBytes(ByteBuf buf) {
			name = readString(buf);
			stackId = buf.readInt();
			fromServer = buf.readBoolean();
		}
		
		public void toBytes(ByteBuf buf) {
			writeString(buf, name);
			buf.writeInt(stackId);
			buf.writeBoolean(fromServer);
		}
		
		public static class Handler implements IMessageHandler<OpenEditorWindow, IMessage> {
			public IMessage onMessage(OpenEditorWindow message, MessageContext ctx) {
				EntityPlayer player = getPlayer(ctx);
				if((ctx.side == Side.SERVER) == message.fromServer || !(player.field_71070_bA instanceof ContainerStack)) return null;
				StackableContainer c = null;
				// The settings editor of the backpack shown, its item selector in the next stack
				if(message.name.equals("loadbackpack")) c = BackpackSettings.open(player, message.stackId);
				if(message.name.equals("recipeeditor")) c = new RecipeEditor(PermissionGroup.getSpecialGroup(player.field_70170_p, PermissionGroup.ModeratorPermissionGroup.id).canUse(PermissionGroup.getPlayerPermission(player)));
				if(c == null) return null;
				((ContainerStack)player.field_71070_bA).saveInventories(player);
				// The recipe editor picks its items from a block selector in the first stack
				if(c instanceof RecipeEditor) ((ContainerStack)player.field_71070_bA).addContainer(player, 0, new BlockSelector((RecipeEditor)c));
				((ContainerStack)player.field_71070_bA).addContainer(player, message.stackId, c);
				if(ctx.side == Side.SERVER) Common.channel.sendToPlayer(player, new OpenEditorWindow(message.name, message.stackId, true));
				return null;
			}
		}
	}
	
	/** The client closed the container shown for a stack; the server closes its own */
	public static class CloseContainer implements IMessage {
		public int stackId;
		
		public CloseContainer() {}
		
		public CloseContainer(int stackId) {
			this.stackId = stackId;
		}
		
		public void fromBytes(ByteBuf buf) {
			stackId = buf.readInt();
		}
		
		public void toBytes(ByteBuf buf) {
			buf.writeInt(stackId);
		}
		
		public static class Handler implements IMessageHandler<CloseContainer, IMessage> {
			public IMessage onMessage(CloseContainer message, MessageContext ctx) {
				EntityPlayer player = getPlayer(ctx);
				if(player.field_71070_bA instanceof ContainerStack) ((ContainerStack)player.field_71070_bA).closeContainer(player, message.stackId);
				return null;
			}
		}
	}
	
	/** The client opened the NBT editor of the recipe editor's output; the server opens an empty container in its place, so the stacks stay in step */
	public static class EditNBT implements IMessage {
		public EditNBT() {}
		
		public void fromBytes(ByteBuf buf) {}
		
		public void toBytes(ByteBuf buf) {}
		
		public static class Handler implements IMessageHandler<EditNBT, IMessage> {
			public IMessage onMessage(EditNBT message, MessageContext ctx) {
				EntityPlayer player = getPlayer(ctx);
				if(!(player.field_71070_bA instanceof ContainerStack)) return null;
				ContainerStack container = (ContainerStack)player.field_71070_bA;
				for(int i = 0; i < container.stacks.length; i++)
					if(container.getContainer(i) instanceof RecipeEditor) {
						container.addContainer(player, null, new EmptyContainer());
						return null;
					}
				return null;
			}
		}
	}
	
	/**
	 * Replaces a recipe (remove or add may be null). A moderator's change is made on the server,
	 * then sent to every client, whose recipe editors show it.
	 */
	public static class OverrideRecipe implements IMessage {
		public String remove, add;
		
		public OverrideRecipe() {}
		
		public OverrideRecipe(String remove, String add) {
			this.remove = remove;
			this.add = add;
		}
		
		public void fromBytes(ByteBuf buf) {
			remove = readString(buf);
			add = readString(buf);
		}
		
		public void toBytes(ByteBuf buf) {
			writeString(buf, remove);
			writeString(buf, add);
		}
		
		public static class Handler implements IMessageHandler<OverrideRecipe, IMessage> {
			public IMessage onMessage(OverrideRecipe message, MessageContext ctx) {
				EntityPlayer player = getPlayer(ctx);
				boolean server = ctx.side == Side.SERVER;
				if(server && !PermissionGroup.getSpecialGroup(player.field_70170_p, PermissionGroup.ModeratorPermissionGroup.id).canUse(PermissionGroup.getPlayerPermission(player))) {
					UniqueItemData.permissionError("edit", new Translatable("gui.recipeeditor.recipe")).send(player);
					return null;
				}
				DynamicRecipes.settingOverriddenValues = true;
				if(message.remove != null) DynamicRecipes.processRecipe("!" + message.remove, server);
				if(message.add != null) DynamicRecipes.processRecipe(message.add, server);
				DynamicRecipes.settingOverriddenValues = false;
				DynamicRecipes.updateRecipeMap();
				if(server) DynamicRecipes.OverrideData.record(player.field_70170_p, message.remove, message.add);
				if(server) Common.channel.sendToAll(message);
				else if(player.field_71070_bA instanceof ContainerStack) {
					ContainerStack container = (ContainerStack)player.field_71070_bA;
					for(int i = 0; i < container.stacks.length; i++)
						if(container.getContainer(i) instanceof RecipeEditor) ((RecipeEditor)container.getContainer(i)).recipeChanged(message.remove, message.add);
				}
				return null;
			}
		}
	}
}
