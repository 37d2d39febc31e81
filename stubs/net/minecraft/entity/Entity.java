// Stand-in for Minecraft 1.12.2's Entity (the host): world, position, motion, facing, sneaking; its messages are printed.
package net.minecraft.entity;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public abstract class Entity implements ICommandSender {
	public World field_70170_p;
	public double field_70165_t, field_70163_u, field_70161_v;
	public double field_70159_w, field_70181_x, field_70179_y;
	public float field_70177_z, field_70125_A;
	public boolean field_70128_L;
	public int field_71093_bK;
	private boolean sneaking;

	public Entity(World world) { this.field_70170_p = world; }

	public void func_70107_b(double x, double y, double z) { field_70165_t = x; field_70163_u = y; field_70161_v = z; }
	public Vec3d func_174791_d() { return new Vec3d(field_70165_t, field_70163_u, field_70161_v); }
	/**
	 * Fixed at 0.85 here; the real entity scales 0.85 by its height.
	 */
	public float func_70047_e() { return 0.85F; }
	public boolean func_70093_af() { return sneaking; }
	public void func_70095_a(boolean sneak) { sneaking = sneak; }
	public EnumFacing func_174811_aO() { return EnumFacing.func_176731_b((int)Math.floor(field_70177_z * 4.0F / 360.0F + 0.5D) & 3); }
	public void func_70106_y() { field_70128_L = true; }

	public double func_70092_e(double x, double y, double z) {
		double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
		return dx * dx + dy * dy + dz * dz;
	}

	/**
	 * partialTicks is ignored and the current rotation is always used; the real method
	 * interpolates from the previous rotation when it is not 1.
	 */
	public Vec3d func_70676_i(float partialTicks) {
		float yaw = -field_70177_z * 0.017453292F - (float)Math.PI, pitch = -field_70125_A * 0.017453292F;
		double h = -Math.cos(pitch);
		return new Vec3d(Math.sin(yaw) * h, Math.sin(pitch), Math.cos(yaw) * h);
	}

	public String func_70005_c_() { return getClass().getSimpleName(); }
	/** The chat lines this entity was sent, in order (the host prints them too). */
	public final java.util.List<String> chat = new java.util.ArrayList<String>();
	public void func_145747_a(ITextComponent component) { chat.add(component.func_150260_c()); System.out.println("[" + func_70005_c_() + "] " + component.func_150260_c()); }
	public boolean func_70003_b(int permLevel, String commandName) { return true; }
	public World func_130014_f_() { return field_70170_p; }
	public MinecraftServer func_184102_h() { return net.minecraftforge.fml.common.FMLCommonHandler.instance().getMinecraftServerInstance(); }
}
