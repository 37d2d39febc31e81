// Stand-in for FML's GameRegistry (the host): tile entity classes by id.
package net.minecraftforge.fml.common.registry;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

public class GameRegistry {
	public static void registerTileEntity(Class<? extends TileEntity> type, ResourceLocation key) {
		TileEntity.field_190562_f.func_82595_a(key, type);
	}
}
