// Stand-in for Minecraft 1.12.2's Packet (the host): a message to the client, applied to the client's player at once.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayer;

public interface Packet<T> {
	void apply(EntityPlayer clientPlayer);
}
