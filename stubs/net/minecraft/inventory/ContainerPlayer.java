// Stand-in for Minecraft 1.12.2's ContainerPlayer (the host): the player's own inventory screen, numbered as vanilla (result, 2x2 grid, armour, main, hotbar, offhand).
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;

public class ContainerPlayer extends Container {
	public InventoryCrafting field_75181_e = new InventoryCrafting(this, 2, 2);
	public InventoryCraftResult field_75179_f = new InventoryCraftResult();

	public ContainerPlayer(InventoryPlayer inventory, EntityPlayer player) {
		func_75146_a(new SlotCrafting(player, field_75181_e, field_75179_f, 0, 154, 28));
		for (int i = 0; i < 4; i++) func_75146_a(new Slot(field_75181_e, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
		for (int i = 0; i < 4; i++) func_75146_a(new Slot(inventory, 39 - i, 8, 8 + i * 18));
		for (int i = 9; i < 36; i++) func_75146_a(new Slot(inventory, i, 8 + i % 9 * 18, 84 + (i / 9 - 1) * 18));
		for (int i = 0; i < 9; i++) func_75146_a(new Slot(inventory, i, 8 + i * 18, 142));
		func_75146_a(new Slot(inventory, 40, 77, 62));
	}

	public boolean func_75145_c(EntityPlayer player) { return true; }
}
