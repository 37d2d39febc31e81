// Stand-in for Minecraft 1.12.2's RenderPlayer (the host): the player's model and the layers drawn over it.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;

public class RenderPlayer
{
	private final ModelBiped model = new ModelBiped();
	public final List<LayerRenderer> layers = new ArrayList<LayerRenderer>();

	public ModelBiped func_177087_b()
	{
		return model;
	}

	public boolean func_177094_a(LayerRenderer layer)
	{
		return layers.add(layer);
	}
}
