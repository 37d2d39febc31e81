package brad16840.common.permissions.gui;

import brad16840.common.ContainerStack;
import brad16840.common.ContainerStackGui;

import net.minecraft.entity.player.EntityPlayer;

/** GUI 7: the player's permissions screen in a container stack of its own. */
public class PermissionsGui
{
	public static Object getServerGuiElement(EntityPlayer player)
	{
		ContainerStack container = new ContainerStack(player);
		container.addContainer(player, 0, new PermissionsContainer());
		return container;
	}
	
	public static Object getClientGuiElement(EntityPlayer player)
	{
		return new ContainerStackGui((ContainerStack)getServerGuiElement(player));
	}
}
