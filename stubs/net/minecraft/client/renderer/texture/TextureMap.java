// Stand-in for Minecraft 1.12.2's TextureMap (the host): the block atlas, one sprite a name registered while it stitches, each spanning the whole atlas; any other name, or one without its texture (textures/<path>.png), gets the missing sprite.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class TextureMap
{
	private final Map<String, TextureAtlasSprite> sprites = new HashMap<String, TextureAtlasSprite>();
	private final TextureAtlasSprite missing = new TextureAtlasSprite("missingno");

	public TextureAtlasSprite func_174942_a(ResourceLocation location)
	{
		String name = location.toString();
		TextureAtlasSprite sprite = TextureMap.class.getResource("/assets/" + location.func_110624_b() + "/textures/" + location.func_110623_a() + ".png") == null ? missing : new TextureAtlasSprite(name);
		sprites.put(name, sprite);
		return sprite;
	}

	public TextureAtlasSprite func_110572_b(String name)
	{
		TextureAtlasSprite sprite = sprites.get(name);
		return sprite == null ? missing : sprite;
	}
}
