// Stand-in for Minecraft 1.12.2's NBTTagDouble (the host): one double value.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagDouble extends NBTPrimitive {
	private double data;
	NBTTagDouble() {}
	public NBTTagDouble(double data) { this.data = data; }
	Number value() { return data; }
	public byte func_74732_a() { return 6; }
	public NBTBase func_74737_b() { return new NBTTagDouble(data); }
	void func_74734_a(DataOutput out) throws IOException { out.writeDouble(data); }
	/**
	 * Vanilla read also takes an NBTSizeTracker and charges the bytes to it, but nothing is
	 * counted here.
	 */
	void func_152446_a(DataInput in, int depth) throws IOException { data = in.readDouble(); }
	public String toString() { return data + "d"; }
}
