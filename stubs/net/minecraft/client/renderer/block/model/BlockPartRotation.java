// Stand-in for Minecraft 1.12.2's BlockPartRotation (the host): a model element's rotation (the mod passes none).
package net.minecraft.client.renderer.block.model;

public class BlockPartRotation
{
}
