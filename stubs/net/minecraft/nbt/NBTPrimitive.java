// Stand-in for Minecraft 1.12.2's NBTPrimitive (the host): a number tag read as any number type.
package net.minecraft.nbt;

public abstract class NBTPrimitive extends NBTBase {
	abstract Number value();
	public int func_150287_d() { return value().intValue(); }
	public short func_150289_e() { return value().shortValue(); }
	public byte func_150290_f() { return value().byteValue(); }
	public float func_150288_h() { return value().floatValue(); }
}
