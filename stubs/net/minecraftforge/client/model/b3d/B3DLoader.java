// Stand-in for Forge's B3DLoader: finds a .b3d model among the mod's resources (models/<path>) and keeps where it is.
package net.minecraftforge.client.model.b3d;

import java.io.FileNotFoundException;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.IModel;

public enum B3DLoader
{
	INSTANCE;

	public static class ModelWrapper implements IModel
	{
		public final ResourceLocation location;

		public ModelWrapper(ResourceLocation location)
		{
			this.location = location;
		}
	}

	public IModel loadModel(ResourceLocation location) throws Exception
	{
		String path = "/assets/" + location.func_110624_b() + "/models/" + location.func_110623_a();
		if (B3DLoader.class.getResource(path) == null)
		{
			throw new FileNotFoundException(path);
		}
		return new ModelWrapper(location);
	}
}
