// Stand-in for Minecraft 1.12.2's GuiContainer (the host): the container shown, its size and place; a click on a slot is a window click.
package net.minecraft.client.gui.inventory;

import java.io.IOException;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;

import org.lwjgl.input.Keyboard;

public abstract class GuiContainer extends GuiScreen
{
	public Container field_147002_h;
	protected int field_146999_f = 176;
	protected int field_147000_g = 166;
	protected int field_147003_i;
	protected int field_147009_r;

	public GuiContainer(Container container)
	{
		this.field_147002_h = container;
	}

	public void func_73866_w_()
	{
		super.func_73866_w_();
		this.field_146297_k.field_71439_g.field_71070_bA = this.field_147002_h;
		this.field_147003_i = (this.field_146294_l - this.field_146999_f) / 2;
		this.field_147009_r = (this.field_146295_m - this.field_147000_g) / 2;
	}

	/**
	 * Draws only the two layers around the buttons, where the game also draws the slots, their
	 * items, the hover highlight and the held stack.
	 */
	public void func_73863_a(int mouseX, int mouseY, float partialTicks)
	{
		func_146976_a(partialTicks, mouseX, mouseY);
		super.func_73863_a(mouseX, mouseY, partialTicks);
		func_146979_b(mouseX, mouseY);
	}

	protected void func_146979_b(int mouseX, int mouseY)
	{
	}

	protected abstract void func_146976_a(float partialTicks, int mouseX, int mouseY);

	/** The enabled slot under the point, or null. */
	protected Slot getSlotAt(int x, int y)
	{
		for (Slot slot : this.field_147002_h.field_75151_b)
		{
			if (slot.func_111238_b() && func_146978_c(slot.field_75223_e, slot.field_75221_f, 16, 16, x, y))
			{
				return slot;
			}
		}
		return null;
	}

	protected boolean func_146978_c(int left, int top, int width, int height, int x, int y)
	{
		x -= this.field_147003_i;
		y -= this.field_147009_r;
		return x >= left - 1 && x < left + width + 1 && y >= top - 1 && y < top + height + 1;
	}

	/** Clicks the slot under the mouse (shift makes it a quick move); outside the window it drops the held stack. */
	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException
	{
		super.func_73864_a(mouseX, mouseY, mouseButton);
		Slot slot = getSlotAt(mouseX, mouseY);
		boolean outside = mouseX < field_147003_i || mouseY < field_147009_r || mouseX >= field_147003_i + field_146999_f || mouseY >= field_147009_r + field_147000_g;
		if (slot != null)
		{
			func_184098_a(slot, slot.field_75222_d, mouseButton, func_146272_n() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
		}
		else if (outside)
		{
			func_184098_a(null, -999, mouseButton, ClickType.PICKUP);
		}
	}

	protected void func_184098_a(Slot slot, int slotId, int mouseButton, ClickType type)
	{
		if (slot != null)
		{
			slotId = slot.field_75222_d;
		}
		this.field_146297_k.field_71442_b.func_187098_a(this.field_147002_h.field_75152_c, slotId, mouseButton, type, this.field_146297_k.field_71439_g);
	}

	/**
	 * Only Escape closes here; the game also closes on the inventory key and handles the hotbar
	 * number keys and the drop key.
	 */
	protected void func_73869_a(char typedChar, int keyCode) throws IOException
	{
		if (keyCode == Keyboard.KEY_ESCAPE)
		{
			this.field_146297_k.field_71439_g.func_71053_j();
		}
	}

	public void func_146281_b()
	{
		if (this.field_146297_k.field_71439_g != null)
		{
			this.field_147002_h.func_75134_a(this.field_146297_k.field_71439_g);
		}
	}
}
