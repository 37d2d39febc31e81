/*
 * Provides a zero-sized panel without slots that always initialises and draws nothing, for stack
 * positions that must hold a container but show none.
 */
package brad16840.common.gui;

import brad16840.common.StackableContainer;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class EmptyContainer extends StackableContainer.SimpleContainer {

	public EmptyContainer() {
		super(0, 0);
	}

	@Override
	public boolean initContainer(EntityPlayer player) {
		return true;
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void drawBackground(int mouseX, int mouseY) {
		
	}

}
