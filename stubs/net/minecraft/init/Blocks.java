// Stand-in for Minecraft 1.12.2's Blocks (the host): the vanilla blocks the code names, registered with their items.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockChest;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityEnderChest;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class Blocks {
	public static final Block field_150350_a = register("air", new Block(Material.field_151579_a));
	/**
	 * Stone has a single variant here; the real stone item also has metadata 1 to 6 for the
	 * granite, diorite and andesite kinds.
	 */
	public static final Block field_150348_b = register("stone", new Block(Material.field_151576_e));
	public static final Block field_150325_L = register("wool", new Block(Material.field_151580_n), 16);
	public static final Block field_150343_Z = register("obsidian", new Block(Material.field_151576_e));
	public static final Block field_150480_ab = register("fire", new Block(Material.field_151579_a));
	public static final Block field_150486_ae = register("chest", new BlockChest());
	public static final Block field_150462_ai = register("crafting_table", new Block(Material.field_151575_d));
	public static final Block field_150477_bB = register("ender_chest", new Block(Material.field_151576_e) {
		public boolean func_149721_r(IBlockState state) { return false; }
		public boolean hasTileEntity(IBlockState state) { return true; }
		public TileEntity createTileEntity(World world, IBlockState state) { return new TileEntityEnderChest(); }
	});

	private static Block register(String name, Block block) {
		return register(name, block, 1);
	}

	/** With its item's variants: metadata 0 up to (wool's 16 colours) */
	private static Block register(String name, Block block, int variants) {
		ResourceLocation id = new ResourceLocation(name);
		Block.field_149771_c.put(id, block.setRegistryName(id).func_149663_c(name).func_149647_a(name.equals("air") || name.equals("fire") ? null : CreativeTabs.field_78026_f));
		// Fire gets an item here too; in the real game fire has none.
		if (!name.equals("air")) Item.field_150901_e.put(id, new ItemBlock(block) {
			public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) { if (func_194125_a(tab)) for (int meta = 0; meta < variants; meta++) items.add(new ItemStack(this, 1, meta)); }
		}.func_77627_a(variants > 1).setRegistryName(id));
		return block;
	}
}
