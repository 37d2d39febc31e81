// Stand-in for Forge's ModelBakeEvent: posted once models are baked; holds the registry of baked models by location.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraftforge.fml.common.eventhandler.Event;

public class ModelBakeEvent extends Event
{
	private final RegistryNamespaced<ModelResourceLocation, IBakedModel> modelRegistry;

	public ModelBakeEvent(RegistryNamespaced<ModelResourceLocation, IBakedModel> modelRegistry)
	{
		this.modelRegistry = modelRegistry;
	}

	public RegistryNamespaced<ModelResourceLocation, IBakedModel> getModelRegistry()
	{
		return modelRegistry;
	}
}
