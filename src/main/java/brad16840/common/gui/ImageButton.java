/*
 * Draws a button from a texture sheet instead of text. Its frames lie side by side starting at the
 * given origin, one button width apart, and the button's hover state picks which frame is drawn.
 */
package brad16840.common.gui;

import brad16840.common.StackableContainer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class ImageButton extends StackableContainer.ContainerButton {
	
	protected final int offsetX, offsetY;
	protected final ResourceLocation texture;
	
	public ImageButton(StackableContainer container, int id, int xPos, int yPos, int width, int height, ResourceLocation texture, int originX, int originY) {
		// The inner button class is bound to the given container, and the label is empty because
		// the image replaces the text.
		container.super(id, xPos, yPos, width, height, "");
		this.texture = texture;
		this.offsetX = originX;
		this.offsetY = originY;
	}
	
	@Override
	public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partial) {
		if(this.field_146125_m) {
			GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
			
			mc.field_71446_o.func_110577_a(this.texture);
			
			// i is the frame index for the hover state; with width 20 and origin x 40, frame 2 is
			// read from x 80.
			int i = this.func_146114_a(this.func_146116_c(mc, mouseX, mouseY));
			
			this.func_73729_b(this.field_146128_h, this.field_146129_i, offsetX + i * this.field_146120_f, offsetY, this.field_146120_f, this.field_146121_g);
		}
	}
	
}
