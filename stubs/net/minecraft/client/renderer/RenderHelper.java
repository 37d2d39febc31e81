// Stand-in for Minecraft 1.12.2's RenderHelper (the host): switching the item lighting, kept as the GL lighting flag.
package net.minecraft.client.renderer;

public class RenderHelper
{
	public static void func_74520_c()
	{
		GlStateManager.func_179145_e();
	}
}
