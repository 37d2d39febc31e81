// Stand-in for FML's FMLStateEvent (the host): a lifecycle event; the side the game runs as.
package net.minecraftforge.fml.common.event;

import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public abstract class FMLStateEvent {
	public Side getSide() { return FMLCommonHandler.instance().getSide(); }
}
