// Stand-in for Minecraft 1.12.2's NetHandlerPlayServer (the host): a server player's connection; packets reach the client's player at once.
package net.minecraft.network;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class NetHandlerPlayServer {
	public EntityPlayerMP field_147369_b;

	public NetHandlerPlayServer(EntityPlayerMP player) {
		this.field_147369_b = player;
		player.field_71135_a = this;
	}

	/**
	 * Applied at once to the same-named client player or else dropped, while the game sends it
	 * over the connection.
	 */
	public void func_147359_a(Packet<?> packet) {
		Minecraft mc = Minecraft.func_71410_x();
		if (mc == null || mc.field_71439_g == null || !mc.field_71439_g.func_70005_c_().equals(field_147369_b.func_70005_c_())) return;
		Side side = FMLCommonHandler.instance().getEffectiveSide();
		FMLCommonHandler.instance().setEffectiveSide(Side.CLIENT);
		try {
			packet.apply(mc.field_71439_g);
		} finally {
			FMLCommonHandler.instance().setEffectiveSide(side);
		}
	}
}
