// Stand-in for Minecraft 1.12.2's Container (the host): slots, window id, plain slot clicks, merging, and change detection for listeners.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public abstract class Container {
	public NonNullList<ItemStack> field_75153_a = NonNullList.func_191196_a();
	public List<Slot> field_75151_b = new ArrayList<Slot>();
	public int field_75152_c;
	protected List<IContainerListener> field_75149_d = new ArrayList<IContainerListener>();

	protected Slot func_75146_a(Slot slot) {
		slot.field_75222_d = field_75151_b.size();
		field_75151_b.add(slot);
		field_75153_a.add(ItemStack.field_190927_a);
		return slot;
	}

	public void func_75132_a(IContainerListener listener) {
		// A listener already added is ignored; the real container throws IllegalArgumentException.
		if (field_75149_d.contains(listener)) return;
		field_75149_d.add(listener);
		for (int i = 0; i < field_75151_b.size(); i++) listener.func_71111_a(this, i, field_75151_b.get(i).func_75211_c());
	}

	public void func_75142_b() {
		for (int i = 0; i < field_75151_b.size(); i++) {
			ItemStack now = field_75151_b.get(i).func_75211_c();
			if (!ItemStack.func_77989_b(field_75153_a.get(i), now)) {
				field_75153_a.set(i, now.func_190926_b() ? ItemStack.field_190927_a : now.func_77946_l());
				for (IContainerListener l : field_75149_d) l.func_71111_a(this, i, field_75153_a.get(i));
			}
		}
	}

	public Slot func_75139_a(int index) { return field_75151_b.get(index); }
	public abstract boolean func_75145_c(EntityPlayer player);

	/**
	 * Always empty here; the real default returns the clicked slot's stack.
	 */
	public ItemStack func_82846_b(EntityPlayer player, int index) {
		return ItemStack.field_190927_a;
	}

	public void func_75130_a(IInventory inventory) { func_75142_b(); }
	public void func_75141_a(int index, ItemStack stack) { func_75139_a(index).func_75215_d(stack); }

	public void func_75134_a(EntityPlayer player) {
		InventoryPlayer inv = player.field_71071_by;
		if (!inv.func_70445_o().func_190926_b()) {
			player.func_71019_a(inv.func_70445_o(), false);
			inv.func_70437_b(ItemStack.field_190927_a);
		}
	}

	/**
	 * Only PICKUP, QUICK_MOVE and SWAP do anything here; CLONE, THROW, QUICK_CRAFT and PICKUP_ALL,
	 * which the real method handles, change nothing.
	 */
	public ItemStack func_184996_a(int slotId, int button, ClickType type, EntityPlayer player) {
		InventoryPlayer inv = player.field_71071_by;
		ItemStack result = ItemStack.field_190927_a;
		if (type == ClickType.QUICK_MOVE && slotId >= 0) {
			Slot slot = field_75151_b.get(slotId);
			if (slot == null || !slot.func_82869_a(player)) return ItemStack.field_190927_a;
			for (ItemStack moved = func_82846_b(player, slotId); !moved.func_190926_b() && ItemStack.func_179545_c(slot.func_75211_c(), moved); moved = func_82846_b(player, slotId)) {
				result = moved.func_77946_l();
			}
		} else if (type == ClickType.PICKUP && slotId == -999) {
			if (!inv.func_70445_o().func_190926_b()) {
				player.func_71019_a(button == 0 ? inv.func_70445_o() : inv.func_70445_o().func_77979_a(1), true);
				if (button == 0) inv.func_70437_b(ItemStack.field_190927_a);
			}
		} else if (type == ClickType.PICKUP && slotId >= 0) {
			Slot slot = field_75151_b.get(slotId);
			if (slot == null) return result;
			ItemStack inSlot = slot.func_75211_c();
			ItemStack held = inv.func_70445_o();
			if (!inSlot.func_190926_b()) result = inSlot.func_77946_l();
			if (inSlot.func_190926_b()) {
				if (!held.func_190926_b() && slot.func_75214_a(held)) {
					int n = Math.min(button == 0 ? held.func_190916_E() : 1, slot.func_178170_b(held));
					slot.func_75215_d(held.func_77979_a(n));
				}
			} else if (slot.func_82869_a(player)) {
				if (held.func_190926_b()) {
					int n = button == 0 ? inSlot.func_190916_E() : (inSlot.func_190916_E() + 1) / 2;
					inv.func_70437_b(slot.func_75209_a(n));
					if (inSlot.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a);
					slot.func_190901_a(player, inv.func_70445_o());
				} else if (slot.func_75214_a(held)) {
					if (inSlot.func_77973_b() == held.func_77973_b() && inSlot.func_77960_j() == held.func_77960_j() && ItemStack.func_77970_a(inSlot, held)) {
						int n = Math.min(button == 0 ? held.func_190916_E() : 1, Math.min(slot.func_178170_b(held), held.func_77976_d()) - inSlot.func_190916_E());
						if (n > 0) { held.func_190918_g(n); inSlot.func_190917_f(n); }
					} else if (held.func_190916_E() <= slot.func_178170_b(held)) {
						slot.func_75215_d(held);
						inv.func_70437_b(inSlot);
					}
				} else if (inSlot.func_77973_b() == held.func_77973_b() && held.func_77976_d() > 1 && inSlot.func_77960_j() == held.func_77960_j() && ItemStack.func_77970_a(inSlot, held)) {
					int n = inSlot.func_190916_E();
					if (n + held.func_190916_E() <= held.func_77976_d()) {
						held.func_190917_f(n);
						inSlot = slot.func_75209_a(n);
						if (inSlot.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a);
						slot.func_190901_a(player, inv.func_70445_o());
					}
				}
			}
			slot.func_75218_e();
		} else if (type == ClickType.SWAP && slotId >= 0 && button >= 0 && button < 9) {
			Slot slot = field_75151_b.get(slotId);
			ItemStack hotbar = inv.func_70301_a(button);
			ItemStack inSlot = slot.func_75211_c();
			if (slot.func_82869_a(player) && (hotbar.func_190926_b() || slot.func_75214_a(hotbar))) {
				inv.func_70299_a(button, inSlot.func_190926_b() ? ItemStack.field_190927_a : inSlot.func_77946_l());
				slot.func_75215_d(hotbar);
				if (!inSlot.func_190926_b()) slot.func_190901_a(player, inSlot);
			}
		}
		// Pushes changes to listeners itself; the real slotClick leaves change detection to its
		// caller.
		func_75142_b();
		return result;
	}
}
