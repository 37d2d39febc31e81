// Stand-in for Minecraft 1.12.2's SPacketSetSlot (the host): sets one slot of the client's window (-1: the cursor stack).
package net.minecraft.network.play.server;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.network.Packet;

public class SPacketSetSlot implements Packet<Object> {
	private final int windowId;
	private final int slot;
	private final ItemStack item;

	public SPacketSetSlot(int windowId, int slot, ItemStack item) {
		this.windowId = windowId;
		this.slot = slot;
		this.item = item.func_77946_l();
	}

	/**
	 * Window id -2 changes nothing in this stub, while the game puts the stack into that slot of
	 * the player's inventory.
	 */
	public void apply(EntityPlayer player) {
		if (windowId == -1) player.field_71071_by.func_70437_b(item);
		else if (windowId == 0 && slot >= 0 && slot < player.field_71069_bz.field_75151_b.size()) player.field_71069_bz.func_75141_a(slot, item);
		else if (windowId == player.field_71070_bA.field_75152_c && slot >= 0 && slot < player.field_71070_bA.field_75151_b.size()) player.field_71070_bA.func_75141_a(slot, item);
	}
}
