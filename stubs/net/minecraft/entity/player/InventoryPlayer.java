// Stand-in for Minecraft 1.12.2's InventoryPlayer (the host): 36 main slots, 4 armour, offhand, the selected hotbar slot and the stack held on the cursor.
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

public class InventoryPlayer implements IInventory {
	public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a);
	public final NonNullList<ItemStack> field_70460_b = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
	public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191197_a(1, ItemStack.field_190927_a);
	private final List<NonNullList<ItemStack>> allInventories = Arrays.asList(field_70462_a, field_70460_b, field_184439_c);
	public int field_70461_c;
	public EntityPlayer field_70458_d;
	private ItemStack itemStack = ItemStack.field_190927_a;

	public InventoryPlayer(EntityPlayer player) { this.field_70458_d = player; }

	public static int func_70451_h() { return 9; }
	public ItemStack func_70448_g() { return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a.get(field_70461_c) : ItemStack.field_190927_a; }
	public ItemStack func_70445_o() { return itemStack; }
	public void func_70437_b(ItemStack stack) { itemStack = stack; }

	/** The main inventory's slot holding the same item, metadata and tag, or -1. */
	public int func_184429_b(ItemStack stack) {
		for (int i = 0; i < field_70462_a.size(); i++) if (ItemStack.func_179545_c(field_70462_a.get(i), stack) && ItemStack.func_77970_a(field_70462_a.get(i), stack)) return i;
		return -1;
	}

	public int func_70447_i() {
		for (int i = 0; i < field_70462_a.size(); i++) if (field_70462_a.get(i).func_190926_b()) return i;
		return -1;
	}

	/** Tops up stacks of the same item (the selected slot first), then fills empty slots; shrinks the stack by what went in. */
	public boolean func_70441_a(ItemStack stack) {
		// Works on the main slots only: unlike the real inventory it never tops up a matching
		// offhand stack, never places a damaged item whole in an empty slot and never lets
		// creative mode absorb what does not fit.
		if (stack.func_190926_b()) return false;
		int before = stack.func_190916_E();
		for (int pass = 0; pass < 2; pass++) {
			for (int i = -1; i < field_70462_a.size() && !stack.func_190926_b(); i++) {
				int slot = i < 0 ? field_70461_c : i;
				ItemStack there = field_70462_a.get(slot);
				int max = Math.min(stack.func_77976_d(), func_70297_j_());
				if (pass == 1 && there.func_190926_b() && i >= 0) {
					field_70462_a.set(slot, stack.func_77979_a(max));
				} else if (pass == 0 && !there.func_190926_b() && there.func_77973_b() == stack.func_77973_b() && there.func_77985_e() && there.func_77960_j() == stack.func_77960_j() && ItemStack.func_77970_a(there, stack)) {
					int n = Math.min(stack.func_190916_E(), max - there.func_190916_E());
					if (n > 0) { there.func_190917_f(n); stack.func_190918_g(n); }
				}
			}
		}
		if (stack.func_190916_E() != before) func_70296_d();
		return stack.func_190926_b();
	}

	private NonNullList<ItemStack> listOf(int index) {
		for (NonNullList<ItemStack> list : allInventories) { if (index < list.size()) return list; index -= list.size(); }
		return null;
	}
	private int localIndex(int index) {
		for (NonNullList<ItemStack> list : allInventories) { if (index < list.size()) return index; index -= list.size(); }
		return index;
	}

	public int func_70302_i_() { return 41; }
	public boolean func_191420_l() {
		for (NonNullList<ItemStack> list : allInventories) for (ItemStack s : list) if (!s.func_190926_b()) return false;
		return true;
	}
	public ItemStack func_70301_a(int index) { NonNullList<ItemStack> l = listOf(index); return l == null ? ItemStack.field_190927_a : l.get(localIndex(index)); }
	public ItemStack func_70298_a(int index, int count) { NonNullList<ItemStack> l = listOf(index); return l == null ? ItemStack.field_190927_a : ItemStackHelper.func_188382_a(l, localIndex(index), count); }
	public ItemStack func_70304_b(int index) { NonNullList<ItemStack> l = listOf(index); return l == null ? ItemStack.field_190927_a : ItemStackHelper.func_188383_a(l, localIndex(index)); }
	public void func_70299_a(int index, ItemStack stack) { NonNullList<ItemStack> l = listOf(index); if (l != null) l.set(localIndex(index), stack); }
	public int func_70297_j_() { return 64; }
	/**
	 * Empty here; the real method counts the changes.
	 */
	public void func_70296_d() {}
	/**
	 * Checks only that the owner is alive; the real inventory also requires the player to be
	 * within 8 blocks of its owner.
	 */
	public boolean func_70300_a(EntityPlayer player) { return !field_70458_d.field_70128_L; }
	public void func_174889_b(EntityPlayer player) {}
	public void func_174886_c(EntityPlayer player) {}
	public boolean func_94041_b(int index, ItemStack stack) { return true; }
	public int func_174887_a_(int id) { return 0; }
	public void func_174885_b(int id, int value) {}
	public int func_174890_g() { return 0; }
	public void func_174888_l() { for (NonNullList<ItemStack> list : allInventories) list.clear(); }
	public String func_70005_c_() { return "container.inventory"; }
	public boolean func_145818_k_() { return false; }
	public ITextComponent func_145748_c_() { return new TextComponentTranslation(func_70005_c_()); }

	public NBTTagList func_70442_a(NBTTagList list) {
		for (int i = 0; i < func_70302_i_(); i++) {
			if (func_70301_a(i).func_190926_b()) continue;
			NBTTagCompound tag = new NBTTagCompound();
			tag.func_74774_a("Slot", (byte)(i < 36 ? i : i < 40 ? i - 36 + 100 : 150));
			list.func_74742_a(func_70301_a(i).func_77955_b(tag));
		}
		return list;
	}

	public void func_70443_b(NBTTagList list) {
		func_174888_l();
		for (int i = 0; i < list.func_74745_c(); i++) {
			NBTTagCompound tag = list.func_150305_b(i);
			int slot = tag.func_74771_c("Slot") & 255;
			// Any slot byte outside 0–35 and 100–103 goes to the offhand here; the real reader
			// uses only 150 for it and ignores other numbers.
			func_70299_a(slot < 36 ? slot : slot >= 100 && slot < 104 ? slot - 100 + 36 : 40, new ItemStack(tag));
		}
	}
}
