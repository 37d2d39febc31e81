// Stand-in for Minecraft 1.12.2's GuiScreen (the host): size, buttons, font and item renderer; clicks press buttons, Escape closes.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.ItemStack;

import org.lwjgl.input.Keyboard;

public class GuiScreen extends Gui
{
	public Minecraft field_146297_k;
	public int field_146294_l;
	public int field_146295_m;
	protected List<GuiButton> field_146292_n = new ArrayList<GuiButton>();
	protected FontRenderer field_146289_q;
	protected RenderItem field_146296_j;

	public void func_73863_a(int mouseX, int mouseY, float partialTicks)
	{
		for (GuiButton button : new ArrayList<GuiButton>(field_146292_n))
		{
			button.func_191745_a(field_146297_k, mouseX, mouseY, partialTicks);
		}
	}

	protected void func_73869_a(char typedChar, int keyCode) throws IOException
	{
		if (keyCode == Keyboard.KEY_ESCAPE)
		{
			field_146297_k.func_147108_a(null);
		}
	}

	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException
	{
		if (mouseButton == 0)
		{
			for (GuiButton button : new ArrayList<GuiButton>(field_146292_n))
			{
				if (button.func_146116_c(field_146297_k, mouseX, mouseY))
				{
					func_146284_a(button);
				}
			}
		}
	}

	protected void func_146284_a(GuiButton button) throws IOException
	{
	}

	/** Shows the screen: keeps the client and size, clears the buttons and lays the screen out. */
	public void func_146280_a(Minecraft mc, int width, int height)
	{
		this.field_146297_k = mc;
		this.field_146289_q = mc.field_71466_p;
		this.field_146296_j = mc.func_175599_af();
		this.field_146294_l = width;
		this.field_146295_m = height;
		this.field_146292_n.clear();
		this.func_73866_w_();
	}

	public void func_73866_w_()
	{
	}

	public void func_73876_c()
	{
	}

	public void func_146281_b()
	{
	}

	/** Draws the lines as a tooltip: through the font, so they are recorded. */
	public void func_146283_a(List<String> lines, int x, int y)
	{
		for (String line : lines)
		{
			field_146289_q.func_175063_a(line, x + 12, y - 12, -1);
			y += 10;
		}
	}

	protected void func_146285_a(ItemStack stack, int x, int y)
	{
		func_146283_a(stack.func_82840_a(field_146297_k.field_71439_g, ITooltipFlag.TooltipFlags.NORMAL), x, y);
	}

	public static boolean func_146272_n()
	{
		return Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);
	}
}
