// Stand-in for Minecraft 1.12.2's RenderItem (the host): the baked models (filled by the model bake) and each stack's model (by the location Forge's ModelLoader set for its item and metadata); draws no item but records the stacks drawn; the overlay's count goes through the font, so it is recorded.
package net.minecraft.client.renderer;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.world.World;
import net.minecraftforge.client.model.ModelLoader;

import org.apache.commons.lang3.tuple.Pair;

public class RenderItem
{
	public final RegistryNamespaced<ModelResourceLocation, IBakedModel> models = new RegistryNamespaced<ModelResourceLocation, IBakedModel>();

	public IBakedModel func_184393_a(ItemStack stack, World world, EntityLivingBase entity)
	{
		return models.get(ModelLoader.customModels.get(Pair.of(stack.func_77973_b(), stack.func_77960_j())));
	}

	/** Every stack drawn outside the container's slots, as "x,y: stack", in order; the host reads and clears it to print a screen. */
	public final java.util.List<String> drawn = new java.util.ArrayList<String>();

	public void func_180450_b(ItemStack stack, int x, int y)
	{
		drawn.add(x + "," + y + ": " + stack.func_190916_E() + " x " + stack.func_82833_r() + " (" + stack.func_77973_b().getRegistryName() + "@" + stack.func_77960_j() + ")");
	}

	/** Writes the stack's count when it is not 1. */
	public void func_175030_a(FontRenderer font, ItemStack stack, int x, int y)
	{
		if (!stack.func_190926_b() && stack.func_190916_E() != 1)
		{
			String count = String.valueOf(stack.func_190916_E());
			font.func_175063_a(count, x + 19 - 2 - font.func_78256_a(count), y + 6 + 3, 0xFFFFFF);
		}
	}
}
