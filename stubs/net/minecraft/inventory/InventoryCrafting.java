// Stand-in for Minecraft 1.12.2's InventoryCrafting (the host): a crafting grid that tells its container when it changes.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public class InventoryCrafting extends InventoryBasic {
	private final int inventoryWidth;
	private final int inventoryHeight;
	private final Container eventHandler;

	public InventoryCrafting(Container eventHandler, int width, int height) {
		super("container.crafting", false, width * height);
		this.eventHandler = eventHandler;
		this.inventoryWidth = width;
		this.inventoryHeight = height;
	}

	public ItemStack func_70463_b(int x, int y) {
		return x >= 0 && x < inventoryWidth && y >= 0 && y < inventoryHeight ? func_70301_a(x + y * inventoryWidth) : ItemStack.field_190927_a;
	}

	public int func_174922_i() { return inventoryWidth; }
	public int func_174923_h() { return inventoryHeight; }

	public ItemStack func_70298_a(int index, int count) {
		ItemStack s = ItemStackHelper.func_188382_a(inventoryContents, index, count);
		if (!s.func_190926_b() && eventHandler != null) eventHandler.func_75130_a(this);
		return s;
	}

	public void func_70299_a(int index, ItemStack stack) {
		inventoryContents.set(index, stack);
		// A null container is skipped here, while vanilla InventoryCrafting calls it unchecked, so
		// a null one throws there.
		if (eventHandler != null) eventHandler.func_75130_a(this);
	}
}
