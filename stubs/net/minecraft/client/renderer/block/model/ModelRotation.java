// Stand-in for Minecraft 1.12.2's ModelRotation (the host): the unturned model rotation.
package net.minecraft.client.renderer.block.model;

public enum ModelRotation
{
	X0_Y0;
}
