// Stand-in for Forge's IMessageHandler (the host): handles a message on the side it was registered for, maybe replying.
package net.minecraftforge.fml.common.network.simpleimpl;

public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage> {
	REPLY onMessage(REQ message, MessageContext ctx);
}
