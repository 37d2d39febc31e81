// Stand-in for Minecraft 1.12.2's PlayerControllerMP (the host): a window click runs on the client container, then on the server the host sets.
package net.minecraft.client.multiplayer;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.ItemStack;

public class PlayerControllerMP
{
	/** What the click and close packets reach: the host runs them on the server's container. */
	public interface Server
	{
		void windowClick(int windowId, int slotId, int mouseButton, ClickType type);

		void closeWindow(int windowId);
	}

	public Server server;

	public ItemStack func_187098_a(int windowId, int slotId, int mouseButton, ClickType type, EntityPlayer player)
	{
		ItemStack stack = player.field_71070_bA.func_184996_a(slotId, mouseButton, type, player);
		if (server != null)
		{
			server.windowClick(windowId, slotId, mouseButton, type);
		}
		return stack;
	}
}
