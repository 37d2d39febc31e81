// Stand-in for Minecraft 1.12.2's SlotCrafting (the host): the result slot; taking from it uses up the grid.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.util.NonNullList;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class SlotCrafting extends Slot {
	private final InventoryCrafting field_75239_a;
	private final EntityPlayer field_75238_b;

	public SlotCrafting(EntityPlayer player, InventoryCrafting craftingInventory, IInventory inventory, int index, int x, int y) {
		super(inventory, index, x, y);
		this.field_75238_b = player;
		this.field_75239_a = craftingInventory;
	}

	public boolean func_75214_a(ItemStack stack) { return false; }

	protected void func_75208_c(ItemStack stack) {
		FMLCommonHandler.instance().firePlayerCraftingEvent(field_75238_b, stack, field_75239_a);
	}

	public ItemStack func_190901_a(EntityPlayer player, ItemStack stack) {
		func_75208_c(stack);
		NonNullList<ItemStack> remaining = CraftingManager.func_180303_b(field_75239_a, player.field_70170_p);
		for (int i = 0; i < remaining.size(); i++) {
			ItemStack inGrid = field_75239_a.func_70301_a(i);
			if (!inGrid.func_190926_b()) {
				field_75239_a.func_70298_a(i, 1);
				inGrid = field_75239_a.func_70301_a(i);
			}
			// The game merges a leftover into a grid stack of the same item and tag; this stub
			// sends it to the player's inventory or drops it.
			if (!remaining.get(i).func_190926_b()) {
				if (inGrid.func_190926_b()) field_75239_a.func_70299_a(i, remaining.get(i));
				else if (!player.field_71071_by.func_70441_a(remaining.get(i))) player.func_71019_a(remaining.get(i), false);
			}
		}
		return stack;
	}
}
