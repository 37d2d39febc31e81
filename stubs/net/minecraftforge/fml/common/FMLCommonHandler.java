// Stand-in for Forge's FMLCommonHandler (the host): the side whose code runs now (set by the host), the server, crafting events.
package net.minecraftforge.fml.common;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler {
	private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
	private Side effectiveSide = Side.SERVER;
	private MinecraftServer server;

	public static FMLCommonHandler instance() { return INSTANCE; }

	public Side getEffectiveSide() { return effectiveSide; }
	public Side getSide() { return Side.CLIENT; }

	/** Called by the host whenever it switches between running client and server code. */
	public void setEffectiveSide(Side side) { effectiveSide = side; }

	public MinecraftServer getMinecraftServerInstance() { return server; }
	public void setMinecraftServerInstance(MinecraftServer server) { this.server = server; }

	public void firePlayerCraftingEvent(EntityPlayer player, ItemStack crafted, IInventory craftMatrix) {
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, crafted, craftMatrix));
	}
}
