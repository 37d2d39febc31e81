// Stand-in for Minecraft 1.12.2's TileEntityChest (the host): 27 slots and the count of players using the chest.
package net.minecraft.tileentity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.ILockableContainer;

public class TileEntityChest extends TileEntity implements ILockableContainer {
	private final InventoryBasic items = new InventoryBasic("container.chest", false, 27);
	public int field_145987_o;

	public int func_70302_i_() { return items.func_70302_i_(); }
	public boolean func_191420_l() { return items.func_191420_l(); }
	public ItemStack func_70301_a(int index) { return items.func_70301_a(index); }
	public ItemStack func_70298_a(int index, int count) { ItemStack s = items.func_70298_a(index, count); func_70296_d(); return s; }
	public ItemStack func_70304_b(int index) { return items.func_70304_b(index); }
	public void func_70299_a(int index, ItemStack stack) { items.func_70299_a(index, stack); func_70296_d(); }
	public int func_70297_j_() { return 64; }
	public boolean func_70300_a(EntityPlayer player) {
		return field_145850_b.func_175625_s(field_174879_c) == this && player.func_70092_e(field_174879_c.func_177958_n() + 0.5D, field_174879_c.func_177956_o() + 0.5D, field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
	}
	/**
	 * Only counts the player, spectators included, as does closing; Minecraft's chest skips
	 * spectators, sends the lid block event and updates neighbours in both.
	 */
	public void func_174889_b(EntityPlayer player) { field_145987_o = Math.max(field_145987_o, 0) + 1; }
	public void func_174886_c(EntityPlayer player) { field_145987_o--; }
	public boolean func_94041_b(int index, ItemStack stack) { return true; }
	public int func_174887_a_(int id) { return 0; }
	public void func_174885_b(int id, int value) {}
	public int func_174890_g() { return 0; }
	public void func_174888_l() { items.func_174888_l(); }
	public String func_70005_c_() { return items.func_70005_c_(); }
	/**
	 * Always false in this stub; Minecraft's chest answers whether a custom name was set.
	 */
	public boolean func_145818_k_() { return false; }
	public ITextComponent func_145748_c_() { return items.func_145748_c_(); }
}
