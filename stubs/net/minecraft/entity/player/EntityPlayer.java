// Stand-in for Minecraft 1.12.2's EntityPlayer (the host): inventory, open container, held items, ender inventory, dropping, and FML's openGui.
package net.minecraft.entity.player;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.inventory.InventoryEnderChest;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.internal.FMLNetworkHandler;

public abstract class EntityPlayer extends EntityLivingBase {
	public InventoryPlayer field_71071_by = new InventoryPlayer(this);
	protected InventoryEnderChest field_71078_a = new InventoryEnderChest();
	public Container field_71069_bz;
	public Container field_71070_bA;
	private final String name;

	public EntityPlayer(World world, String name) {
		super(world);
		this.name = name;
		this.field_71069_bz = new ContainerPlayer(field_71071_by, this);
		this.field_71070_bA = field_71069_bz;
	}

	public String func_70005_c_() { return name; }
	public float func_70047_e() { return func_70093_af() ? 1.54F : 1.62F; }
	/**
	 * Always true here, even where the real player's capabilities forbid editing blocks, as in
	 * adventure mode.
	 */
	public boolean func_175151_a(BlockPos pos, EnumFacing side, ItemStack stack) { return true; }
	public InventoryEnderChest func_71005_bN() { return field_71078_a; }

	public ItemStack func_184614_ca() { return field_71071_by.func_70448_g(); }
	public ItemStack func_184586_b(EnumHand hand) { return hand == EnumHand.MAIN_HAND ? field_71071_by.func_70448_g() : field_71071_by.field_184439_c.get(0); }
	public void func_184611_a(EnumHand hand, ItemStack stack) { func_184201_a(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND, stack); }

	public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {
		if (slot == EntityEquipmentSlot.MAINHAND) field_71071_by.field_70462_a.set(field_71071_by.field_70461_c, stack);
		else if (slot == EntityEquipmentSlot.OFFHAND) field_71071_by.field_184439_c.set(0, stack);
		else field_71071_by.field_70460_b.set(slot.ordinal() - 2, stack);
	}

	public EntityItem func_71019_a(ItemStack stack, boolean traceItem) { return func_146097_a(stack, false, traceItem); }

	/** Throws the stack into the world at the player's eyes; the client leaves that to the server. */
	public EntityItem func_146097_a(ItemStack stack, boolean dropAround, boolean traceItem) {
		if (stack.func_190926_b()) return null;
		// dropAround and traceItem are ignored and the item gets no motion; the real method throws
		// it forward or scatters it randomly.
		EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u + func_70047_e() - 0.3D, field_70161_v, stack);
		item.func_174867_a(40);
		if (!field_70170_p.field_72995_K) field_70170_p.func_72838_d(item);
		return item;
	}

	public void openGui(Object mod, int modGuiId, World world, int x, int y, int z) {
		FMLNetworkHandler.openGui(this, mod, modGuiId, world, x, y, z);
	}

	public void func_71053_j() {
		field_71070_bA.func_75134_a(this);
		field_71070_bA = field_71069_bz;
	}
}
