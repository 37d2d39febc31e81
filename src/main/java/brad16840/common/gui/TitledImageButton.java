/*
 * An image button that writes its title over the image, centred, in one of three colours picked by
 * the index func_146114_a returns.
 */
package brad16840.common.gui;

import brad16840.common.StackableContainer;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** An image button with its title drawn centred on it */
@SideOnly(Side.CLIENT)
public class TitledImageButton extends ImageButton {
	
	/** Title colours by hover state: disabled, normal, hovered */
	public int[] colors = new int[] { 0xFFA0A0A0, 0xFF404040, 0xFF000000 };
	
	public TitledImageButton(StackableContainer container, String title, int id, int xPos, int yPos, int width, int height, ResourceLocation texture, int originX, int originY) {
		super(container, id, xPos, yPos, width, height, texture, originX, originY);
		// Kept in field_146126_j, the string func_191745_a draws.
		this.field_146126_j = title;
	}
	
	@Override
	public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partial) {
		// The image is drawn first so the title lands on top of it.
		super.func_191745_a(mc, mouseX, mouseY, partial);
		
		if(this.field_146125_m) {
			int color = colors[this.func_146114_a(this.func_146116_c(mc, mouseX, mouseY))];
			// Centring: half the width the text leaves free, and (height − 8) / 2 down, e.g. 6 for
			// a height of 20.
			mc.field_71466_p.func_78276_b(this.field_146126_j, this.field_146128_h + (this.field_146120_f - mc.field_71466_p.func_78256_a(this.field_146126_j)) / 2, this.field_146129_i + (this.field_146121_g - 8) / 2, color);
		}
	}
}
