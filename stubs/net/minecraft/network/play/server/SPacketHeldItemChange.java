// Stand-in for Minecraft 1.12.2's SPacketHeldItemChange (the host): selects a hotbar slot of the client's player.
package net.minecraft.network.play.server;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.network.Packet;

public class SPacketHeldItemChange implements Packet<Object> {
	private final int slot;

	public SPacketHeldItemChange(int slot) {
		this.slot = slot;
	}

	public void apply(EntityPlayer player) {
		player.field_71071_by.field_70461_c = slot;
	}
}
