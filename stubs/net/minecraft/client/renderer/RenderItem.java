// Stand-in for Minecraft 1.12.2's RenderItem (the host): draws no item; the overlay's count goes through the font, so it is recorded.
package net.minecraft.client.renderer;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.item.ItemStack;

public class RenderItem
{
	public void func_180450_b(ItemStack stack, int x, int y)
	{
	}

	/** Writes the stack's count when it is not 1. */
	public void func_175030_a(FontRenderer font, ItemStack stack, int x, int y)
	{
		if (!stack.func_190926_b() && stack.func_190916_E() != 1)
		{
			String count = String.valueOf(stack.func_190916_E());
			font.func_175063_a(count, x + 19 - 2 - font.func_78256_a(count), y + 6 + 3, 0xFFFFFF);
		}
	}
}
