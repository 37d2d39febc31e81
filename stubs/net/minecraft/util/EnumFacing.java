// Stand-in for Minecraft 1.12.2's EnumFacing (the host): the six sides with their offsets.
package net.minecraft.util;

public enum EnumFacing {
	DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

	public enum Axis { X, Y, Z }

	private final int x, y, z;

	EnumFacing(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

	public int func_82601_c() { return x; }
	public int func_96559_d() { return y; }
	public int func_82599_e() { return z; }
	public EnumFacing func_176734_d() { return values()[ordinal() ^ 1]; }
	public int func_176745_a() { return ordinal(); }
	public Axis func_176740_k() { return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z; }
	public static EnumFacing func_176731_b(int horizontalIndex) { return new EnumFacing[] { SOUTH, WEST, NORTH, EAST }[Math.abs(horizontalIndex % 4)]; }
	public static EnumFacing func_82600_a(int index) { return values()[Math.abs(index % 6)]; }
}
