// Stand-in for Minecraft 1.12.2's TileEntity (the host): a block's extra data with its world and position, saved by registered id.
package net.minecraft.tileentity;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.world.World;

public abstract class TileEntity {
	public static final RegistryNamespaced<ResourceLocation, Class<? extends TileEntity>> field_190562_f = new RegistryNamespaced<ResourceLocation, Class<? extends TileEntity>>();
	protected World field_145850_b;
	protected BlockPos field_174879_c = BlockPos.field_177992_a;
	protected boolean field_145846_f;

	public World func_145831_w() { return field_145850_b; }
	public void func_145834_a(World world) { field_145850_b = world; }
	public BlockPos func_174877_v() { return field_174879_c; }
	public void func_174878_a(BlockPos pos) { field_174879_c = pos; }
	public Block func_145838_q() { return field_145850_b.func_180495_p(field_174879_c).func_177230_c(); }
	public int func_145832_p() { return func_145838_q().func_176201_c(field_145850_b.func_180495_p(field_174879_c)); }
	/**
	 * Empty in this stub, while the game also marks the chunk dirty and updates comparators.
	 */
	public void func_70296_d() {}
	public void func_145836_u() {}
	public void func_145843_s() { field_145846_f = true; }
	public void func_145829_t() { field_145846_f = false; }

	public double func_145835_a(double x, double y, double z) {
		double dx = field_174879_c.func_177958_n() + 0.5D - x, dy = field_174879_c.func_177956_o() + 0.5D - y, dz = field_174879_c.func_177952_p() + 0.5D - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public void func_145839_a(NBTTagCompound tag) {
		field_174879_c = new BlockPos(tag.func_74762_e("x"), tag.func_74762_e("y"), tag.func_74762_e("z"));
	}

	public NBTTagCompound func_189515_b(NBTTagCompound tag) {
		ResourceLocation id = field_190562_f.func_177774_c(getClass());
		// An unregistered class just gets no id in this stub, while the game throws.
		if (id != null) tag.func_74778_a("id", id.toString());
		tag.func_74768_a("x", field_174879_c.func_177958_n());
		tag.func_74768_a("y", field_174879_c.func_177956_o());
		tag.func_74768_a("z", field_174879_c.func_177952_p());
		return tag;
	}

	public SPacketUpdateTileEntity func_189518_D_() { return null; }
	/**
	 * Goes through the overridable save in this stub, so subclass data is included, while the
	 * game's base version writes only id and position.
	 */
	public NBTTagCompound func_189517_E_() { return func_189515_b(new NBTTagCompound()); }
	public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {}
}
