// Stand-in for Minecraft 1.12.2's InventoryLargeChest (the host): two chests seen as one 54-slot inventory.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.ILockableContainer;

public class InventoryLargeChest implements ILockableContainer {
	private final String name;
	private final ILockableContainer upperChest;
	private final ILockableContainer lowerChest;

	public InventoryLargeChest(String name, ILockableContainer upper, ILockableContainer lower) {
		this.name = name;
		this.upperChest = upper;
		this.lowerChest = lower;
	}

	private IInventory part(int index) { return index >= upperChest.func_70302_i_() ? lowerChest : upperChest; }
	private int local(int index) { return index >= upperChest.func_70302_i_() ? index - upperChest.func_70302_i_() : index; }

	public int func_70302_i_() { return upperChest.func_70302_i_() + lowerChest.func_70302_i_(); }
	public boolean func_191420_l() { return upperChest.func_191420_l() && lowerChest.func_191420_l(); }
	public ItemStack func_70301_a(int index) { return part(index).func_70301_a(local(index)); }
	public ItemStack func_70298_a(int index, int count) { return part(index).func_70298_a(local(index), count); }
	public ItemStack func_70304_b(int index) { return part(index).func_70304_b(local(index)); }
	public void func_70299_a(int index, ItemStack stack) { part(index).func_70299_a(local(index), stack); }
	public int func_70297_j_() { return upperChest.func_70297_j_(); }
	public void func_70296_d() { upperChest.func_70296_d(); lowerChest.func_70296_d(); }
	public boolean func_70300_a(EntityPlayer player) { return upperChest.func_70300_a(player) && lowerChest.func_70300_a(player); }
	public void func_174889_b(EntityPlayer player) { upperChest.func_174889_b(player); lowerChest.func_174889_b(player); }
	public void func_174886_c(EntityPlayer player) { upperChest.func_174886_c(player); lowerChest.func_174886_c(player); }
	public boolean func_94041_b(int index, ItemStack stack) { return true; }
	public int func_174887_a_(int id) { return 0; }
	public void func_174885_b(int id, int value) {}
	public int func_174890_g() { return 0; }
	public void func_174888_l() { upperChest.func_174888_l(); lowerChest.func_174888_l(); }
	public String func_70005_c_() { return upperChest.func_145818_k_() ? upperChest.func_70005_c_() : lowerChest.func_145818_k_() ? lowerChest.func_70005_c_() : name; }
	public boolean func_145818_k_() { return upperChest.func_145818_k_() || lowerChest.func_145818_k_(); }
	/**
	 * The game gives a plain text component when either half has a custom name; this stub always
	 * gives a translation component.
	 */
	public ITextComponent func_145748_c_() { return new TextComponentTranslation(func_70005_c_()); }
}
