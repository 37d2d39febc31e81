/*
 * Wraps one Forge SimpleNetworkWrapper channel, made under the given name when constructed, and
 * passes message registration and sending to it. Each message class is registered with its
 * handler, a numeric id and the side that receives it, so the wrapper can encode and dispatch it;
 * messages then go to the server, to one server player or to every client.
 */
package brad16840.common;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

/** The mod's message channel, over Forge's SimpleNetworkWrapper */
public class MessageChannel {
	private SimpleNetworkWrapper wrapper;
	
	public MessageChannel(String name) {
		wrapper = NetworkRegistry.INSTANCE.newSimpleChannel(name);
	}
	
	/** The side whose code runs now */
	public static Side getEffectiveSide() {
		return FMLCommonHandler.instance().getEffectiveSide();
	}
	
	/**
	 * The id tells message types apart on this channel, and side is where the handler runs.
	 */
	public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> message, int id, Side side) {
		wrapper.registerMessage(handler, message, id, side);
	}
	
	public void sendToServer(IMessage message) {
		wrapper.sendToServer(message);
	}
	
	/** Sends to the player's client; nothing where the player isn't a server player */
	public void sendToPlayer(EntityPlayer player, IMessage message) {
		if(player instanceof EntityPlayerMP) wrapper.sendTo(message, (EntityPlayerMP)player);
	}
	
	public void sendToAll(IMessage message) {
		wrapper.sendToAll(message);
	}
}
