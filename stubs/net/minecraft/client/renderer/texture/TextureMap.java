// Stand-in for Minecraft 1.12.2's TextureMap (the host): the block atlas, one sprite a name, each spanning the whole atlas.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

public class TextureMap
{
	private final Map<String, TextureAtlasSprite> sprites = new HashMap<String, TextureAtlasSprite>();

	public TextureAtlasSprite func_110572_b(String name)
	{
		TextureAtlasSprite sprite = sprites.get(name);
		if (sprite == null)
		{
			sprite = new TextureAtlasSprite(name);
			sprites.put(name, sprite);
		}
		return sprite;
	}
}
