// Stand-in for Forge's SimpleNetworkWrapper (the host): writes a message to bytes, reads a new one on the other side and runs its handler there at once.
package net.minecraftforge.fml.common.network.simpleimpl;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {
	private final String channelName;
	private final Map<Side, Map<Class<?>, IMessageHandler<IMessage, IMessage>>> handlers = new HashMap<Side, Map<Class<?>, IMessageHandler<IMessage, IMessage>>>();

	public SimpleNetworkWrapper(String channelName) {
		this.channelName = channelName;
		handlers.put(Side.CLIENT, new HashMap<Class<?>, IMessageHandler<IMessage, IMessage>>());
		handlers.put(Side.SERVER, new HashMap<Class<?>, IMessageHandler<IMessage, IMessage>>());
	}

	@SuppressWarnings("unchecked")
	public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> message, int discriminator, Side side) {
		try {
			Constructor<? extends IMessageHandler<REQ, REPLY>> c = handler.getDeclaredConstructor();
			c.setAccessible(true);
			// The discriminator is ignored here, and handlers are keyed by side and message class.
			// Forge also tags each packet with the discriminator.
			handlers.get(side).put(message, (IMessageHandler<IMessage, IMessage>)c.newInstance());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Could not register " + message + " on " + channelName, e);
		}
	}

	private static EntityPlayer clientPlayer() {
		Minecraft mc = Minecraft.func_71410_x();
		return mc == null ? null : mc.field_71439_g;
	}

	public void sendToServer(IMessage message) {
		MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
		EntityPlayer client = clientPlayer();
		if (server == null || client == null) return;
		EntityPlayerMP player = server.func_184103_al().func_152612_a(client.func_70005_c_());
		if (player != null) deliver(message, Side.SERVER, player);
	}

	public void sendTo(IMessage message, EntityPlayerMP player) {
		EntityPlayer client = clientPlayer();
		// Only the local client player, matched by name, gets the message here, while Forge sends
		// it to any connected player.
		if (client != null && client.func_70005_c_().equals(player.func_70005_c_())) deliver(message, Side.CLIENT, player);
	}

	public void sendToAll(IMessage message) {
		MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
		if (server != null) for (EntityPlayerMP player : server.func_184103_al().func_181057_v()) sendTo(message, player);
	}

	private void deliver(IMessage message, Side side, EntityPlayerMP player) {
		IMessageHandler<IMessage, IMessage> handler = handlers.get(side).get(message.getClass());
		if (handler == null) throw new IllegalStateException("No handler on " + side + " for " + message.getClass().getName() + " on " + channelName);
		IMessage received;
		try {
			ByteBuf buf = Unpooled.buffer();
			message.toBytes(buf);
			Constructor<? extends IMessage> c = message.getClass().getDeclaredConstructor();
			c.setAccessible(true);
			received = c.newInstance();
			received.fromBytes(buf);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Could not read " + message.getClass().getName(), e);
		}
		Side before = FMLCommonHandler.instance().getEffectiveSide();
		FMLCommonHandler.instance().setEffectiveSide(side);
		IMessage reply;
		try {
			// The handler runs at once on the calling thread, while Forge runs message handlers on
			// its network thread.
			reply = handler.onMessage(received, new MessageContext(player.field_71135_a, side));
		} finally {
			FMLCommonHandler.instance().setEffectiveSide(before);
		}
		if (reply != null) deliver(reply, side == Side.SERVER ? Side.CLIENT : Side.SERVER, player);
	}
}
