// Stand-in for FML's FMLNetworkHandler (the host): opens a mod GUI: the server's container with a window id, then the client's screen.
package net.minecraftforge.fml.common.network.internal;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.IGuiHandler;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.relauncher.Side;

public class FMLNetworkHandler {
	public static void openGui(EntityPlayer player, Object mod, int modGuiId, World world, int x, int y, int z) {
		IGuiHandler handler = NetworkRegistry.INSTANCE.getGuiHandler(mod);
		if (handler == null) return;
		if (!(player instanceof EntityPlayerMP)) {
			showClientGui(handler.getClientGuiElement(modGuiId, player, world, x, y, z), -1);
			return;
		}
		EntityPlayerMP playerMP = (EntityPlayerMP)player;
		Object element = handler.getServerGuiElement(modGuiId, player, world, x, y, z);
		if (!(element instanceof Container)) return;
		Container container = (Container)element;
		int windowId = playerMP.func_71117_bO();
		playerMP.func_71053_j();
		container.field_75152_c = windowId;
		playerMP.field_71070_bA = container;
		Minecraft mc = Minecraft.func_71410_x();
		// Forge sends a packet that opens the screen on that player's client. Here the screen is
		// shown at once, and only when the local player has the same name.
		if (mc != null && mc.field_71439_g != null && mc.field_71439_g.func_70005_c_().equals(player.func_70005_c_())) {
			Side side = FMLCommonHandler.instance().getEffectiveSide();
			FMLCommonHandler.instance().setEffectiveSide(Side.CLIENT);
			try {
				showClientGui(handler.getClientGuiElement(modGuiId, mc.field_71439_g, mc.field_71441_e, x, y, z), windowId);
			} finally {
				FMLCommonHandler.instance().setEffectiveSide(side);
			}
		}
		container.func_75132_a(playerMP);
	}

	private static void showClientGui(Object gui, int windowId) {
		Minecraft mc = Minecraft.func_71410_x();
		mc.func_147108_a((GuiScreen)gui);
		if (gui instanceof GuiContainer) {
			mc.field_71439_g.field_71070_bA = ((GuiContainer)gui).field_147002_h;
			if (windowId >= 0) mc.field_71439_g.field_71070_bA.field_75152_c = windowId;
		}
	}
}
