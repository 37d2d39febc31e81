// Stand-in for Minecraft 1.12.2's Items (the host): the vanilla items the code names, registered.
package net.minecraft.init;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemDye;
import net.minecraft.item.ItemNameTag;
import net.minecraft.util.ResourceLocation;

public class Items {
	/**
	 * A plain Item here; the real air item is an ItemAir tied to the air block.
	 */
	public static final Item field_190931_a = register("air", new Item());
	public static final Item field_151116_aA = register("leather", new Item());
	public static final Item field_151007_F = register("string", new Item());
	public static final Item field_151097_aZ = register("shears", new Item().func_77656_e(238));
	public static final Item field_151061_bv = register("ender_eye", new Item());
	public static final Item field_151100_aR = register("dye", new ItemDye());
	public static final Item field_175771_bN = register("name_tag", new ItemNameTag());

	private static Item register(String name, Item item) {
		ResourceLocation id = new ResourceLocation(name);
		Item.field_150901_e.put(id, item.setRegistryName(id).func_77655_b(name).func_77637_a(name.equals("air") ? null : CreativeTabs.field_78026_f));
		return item;
	}
}
