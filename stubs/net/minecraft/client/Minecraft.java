// Stand-in for Minecraft 1.12.2's Minecraft (the host): the one client, its player, world, open screen, font, textures and settings.
package net.minecraft.client;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.world.World;

public class Minecraft
{
	private static final Minecraft instance = new Minecraft();

	public EntityPlayerSP field_71439_g;
	public World field_71441_e;
	public GuiScreen field_71462_r;
	/** What the player looks at. */
	public net.minecraft.util.math.RayTraceResult field_71476_x;
	public GameSettings field_71474_y = new GameSettings();
	public FontRenderer field_71466_p = new FontRenderer();
	public TextureManager field_71446_o = new TextureManager();
	public PlayerControllerMP field_71442_b = new PlayerControllerMP();
	/** The scaled screen size screens are laid out in. */
	public int width = 427, height = 240;
	private final TextureMap textureMap = new TextureMap();
	private final RenderManager renderManager = new RenderManager(this);
	private final RenderItem renderItem = new RenderItem();

	public static Minecraft func_71410_x()
	{
		return instance;
	}

	/** Closes the open screen and shows the given one (null shows none). */
	public void func_147108_a(GuiScreen screen)
	{
		if (field_71462_r != null)
		{
			field_71462_r.func_146281_b();
		}
		field_71462_r = screen;
		if (screen != null)
		{
			screen.func_146280_a(this, width, height);
		}
	}

	public TextureMap func_147117_R()
	{
		return textureMap;
	}

	public RenderItem func_175599_af()
	{
		return renderItem;
	}

	public RenderManager func_175598_ae()
	{
		return renderManager;
	}
}
