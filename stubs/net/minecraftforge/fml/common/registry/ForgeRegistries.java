// Stand-in for Forge's ForgeRegistries (the host): items and blocks go into Item.field_150901_e / Block.field_149771_c by registry name.
package net.minecraftforge.fml.common.registry;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraftforge.registries.IForgeRegistry;

public class ForgeRegistries {
	public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<Item>() {
		public void register(Item item) { Item.field_150901_e.func_82595_a(item.getRegistryName(), item); }
	};

	public static final IForgeRegistry<Block> BLOCKS = new IForgeRegistry<Block>() {
		public void register(Block block) { Block.field_149771_c.func_82595_a(block.getRegistryName(), block); }
	};
}
