// Stand-in for Minecraft 1.12.2's GuiButton (the host): id, label, place, size, enabled and visible; drawing shows the label.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiButton extends Gui
{
	public int field_146120_f = 200;
	public int field_146121_g = 20;
	public int field_146128_h;
	public int field_146129_i;
	public String field_146126_j;
	public int field_146127_k;
	public boolean field_146124_l = true;
	public boolean field_146125_m = true;

	public GuiButton(int id, int x, int y, String label)
	{
		this(id, x, y, 200, 20, label);
	}

	public GuiButton(int id, int x, int y, int width, int height, String label)
	{
		this.field_146127_k = id;
		this.field_146128_h = x;
		this.field_146129_i = y;
		this.field_146120_f = width;
		this.field_146121_g = height;
		this.field_146126_j = label;
	}

	/** 0 disabled, 1 plain, 2 under the mouse. */
	protected int func_146114_a(boolean mouseOver)
	{
		return !field_146124_l ? 0 : mouseOver ? 2 : 1;
	}

	public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partialTicks)
	{
		if (field_146125_m)
		{
			func_73732_a(mc.field_71466_p, field_146126_j, field_146128_h + field_146120_f / 2, field_146129_i + (field_146121_g - 8) / 2, 0xE0E0E0);
		}
	}

	/** True when the button is enabled, shown and under the point. */
	public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY)
	{
		return field_146124_l && field_146125_m && mouseX >= field_146128_h && mouseY >= field_146129_i && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g;
	}
}
