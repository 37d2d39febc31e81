/*
 * Shows a fixed 176 by 127 panel without slots whose only content is a 35-pixel strip along its
 * bottom edge with a translated, centred label.
 */
package brad16840.common.gui;

import brad16840.common.StackableContainer;
import brad16840.common.Translatable;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

public class EmptyRestorerView extends StackableContainer.SimpleContainer {
	
	private static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/gui/empty_restorer.png");

	public EmptyRestorerView() {
		super(176, 127);
	}

	@Override
	public boolean initContainer(EntityPlayer player) {
		return true;
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void drawBackground(int mouseX, int mouseY) {
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		gui.bindTexture(texture);
		// The strip starts at guiHeight - 35, which is y 92 for the fixed height of 127.
		gui.drawTexture(this, 0, guiHeight - 35, guiWidth, 35, 0, 0);
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY) {
		// The label sits at guiHeight - 27, y 100, centred at x 86 and cut to 100 pixels.
		gui.text(this, new Translatable("gui.emptyrestorer").translate()).truncateString(100).drawCenteredString(86, guiHeight - 27, 0xFF404040);
	}

}
