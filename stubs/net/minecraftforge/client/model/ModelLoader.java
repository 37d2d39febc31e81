// Stand-in for Forge's ModelLoader: the model location set for each item and metadata.
package net.minecraftforge.client.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;

import org.apache.commons.lang3.tuple.Pair;

public class ModelLoader
{
	public static final Map<Pair<Item, Integer>, ModelResourceLocation> customModels = new HashMap<Pair<Item, Integer>, ModelResourceLocation>();

	public static void setCustomModelResourceLocation(Item item, int metadata, ModelResourceLocation model)
	{
		customModels.put(Pair.of(item, metadata), model);
	}
}
