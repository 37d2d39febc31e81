// Stand-in for Minecraft 1.12.2's InventoryEnderChest (the host): a player's 27 ender slots and the chest they are open at.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntityEnderChest;

public class InventoryEnderChest extends InventoryBasic {
	private TileEntityEnderChest associatedChest;

	public InventoryEnderChest() { super("container.enderchest", false, 27); }

	public void func_146031_a(TileEntityEnderChest chest) { associatedChest = chest; }

	public boolean func_70300_a(EntityPlayer player) {
		return associatedChest == null || associatedChest.func_145971_a(player);
	}
}
