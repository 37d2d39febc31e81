// Stand-in for Minecraft 1.12.2's EntityItem (the host): a stack lying in the world until its lifespan is over.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityItem extends Entity {
	private ItemStack item = ItemStack.field_190927_a;
	private int pickupDelay;
	public int lifespan = 6000;
	private int age;

	public EntityItem(World world) { super(world); }

	public EntityItem(World world, double x, double y, double z) {
		super(world);
		func_70107_b(x, y, z);
	}

	public EntityItem(World world, double x, double y, double z, ItemStack stack) {
		this(world, x, y, z);
		item = stack;
	}

	public ItemStack func_92059_d() { return item; }
	public void func_174869_p() { pickupDelay = 10; }
	public void func_174867_a(int ticks) { pickupDelay = ticks; }
	public boolean func_174874_s() { return pickupDelay > 0; }
	/** A tick: the item vanishes when its lifespan is over. */
	public void func_70071_h_() { if (++age >= lifespan) func_70106_y(); }
	public String func_70005_c_() { return "item." + item.func_77977_a(); }
}
