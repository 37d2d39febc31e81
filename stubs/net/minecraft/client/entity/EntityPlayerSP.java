// Stand-in for Minecraft 1.12.2's EntityPlayerSP (the host): the client's player; closing its screen closes the window on both sides.
package net.minecraft.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityPlayerSP extends EntityPlayer
{
	public EntityPlayerSP(World world, String name)
	{
		super(world, name);
	}

	/** Tells the server the window closed, drops the held stack and shows no screen. */
	public void func_71053_j()
	{
		PlayerControllerMP controller = Minecraft.func_71410_x().field_71442_b;
		if (controller.server != null)
		{
			controller.server.closeWindow(field_71070_bA.field_75152_c);
		}
		field_71071_by.func_70437_b(ItemStack.field_190927_a);
		super.func_71053_j();
		Minecraft.func_71410_x().func_147108_a(null);
	}
}
