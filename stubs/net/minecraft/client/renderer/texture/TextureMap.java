// Stand-in for Minecraft 1.12.2's TextureMap (the host): the block atlas, one sprite a name, each spanning the whole atlas; a name without its texture (textures/<path>.png) gets the missing sprite.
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
			String[] at = name.split(":", 2);
			sprite = new TextureAtlasSprite(TextureMap.class.getResource("/assets/" + at[0] + "/textures/" + at[1] + ".png") == null ? "missingno" : name);
			sprites.put(name, sprite);
		}
		return sprite;
	}
}
