// Stand-in for Minecraft 1.12.2's NBTTagLong (the host): one long value.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagLong extends NBTPrimitive {
	private long data;
	NBTTagLong() {}
	public NBTTagLong(long data) { this.data = data; }
	Number value() { return data; }
	public byte func_74732_a() { return 4; }
	public NBTBase func_74737_b() { return new NBTTagLong(data); }
	void func_74734_a(DataOutput out) throws IOException { out.writeLong(data); }
	/**
	 * Vanilla read also takes an NBTSizeTracker and charges the bytes to it, but nothing is
	 * counted here.
	 */
	void func_152446_a(DataInput in, int depth) throws IOException { data = in.readLong(); }
	public String toString() { return data + "L"; }
}
