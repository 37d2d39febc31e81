// Stand-in for Minecraft 1.12.2's ITooltipFlag (the host): the kinds of tooltip (normal or advanced).
package net.minecraft.client.util;

public interface ITooltipFlag
{
	public static enum TooltipFlags implements ITooltipFlag
	{
		NORMAL, ADVANCED;
	}
}
