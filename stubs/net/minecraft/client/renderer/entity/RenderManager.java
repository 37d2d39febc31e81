// Stand-in for Minecraft 1.12.2's RenderManager (the host): the viewing entity, the view angles, the settings, the font and the player renderers.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;

public class RenderManager
{
	private final Minecraft mc;
	public Entity field_78734_h;
	public float field_78735_i;
	public float field_78732_j;
	public GameSettings field_78733_k;
	private final Map<String, RenderPlayer> skinMap = new HashMap<String, RenderPlayer>();

	public RenderManager(Minecraft mc)
	{
		this.mc = mc;
		this.field_78733_k = mc.field_71474_y;
		skinMap.put("default", new RenderPlayer());
		skinMap.put("slim", new RenderPlayer());
	}

	/** The player renderers by skin type. */
	public Map<String, RenderPlayer> getSkinMap()
	{
		return skinMap;
	}

	public FontRenderer func_78716_a()
	{
		return mc.field_71466_p;
	}
}
