// Stand-in for Minecraft 1.12.2's RayTraceResult (the host): what the client's player looks at (a block here).
package net.minecraft.util.math;

import net.minecraft.util.EnumFacing;

public class RayTraceResult {
	public enum Type { MISS, BLOCK, ENTITY }

	public Type field_72313_a;
	private final BlockPos blockPos;

	public RayTraceResult(Vec3d hitVec, EnumFacing side, BlockPos pos) {
		this.field_72313_a = Type.BLOCK;
		this.blockPos = pos;
	}

	public BlockPos func_178782_a() {
		return blockPos;
	}
}
