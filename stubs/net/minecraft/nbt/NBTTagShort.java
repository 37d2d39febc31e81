// Stand-in for Minecraft 1.12.2's NBTTagShort (the host): one short value.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagShort extends NBTPrimitive {
	private short data;
	NBTTagShort() {}
	public NBTTagShort(short data) { this.data = data; }
	Number value() { return data; }
	public byte func_74732_a() { return 2; }
	public NBTBase func_74737_b() { return new NBTTagShort(data); }
	void func_74734_a(DataOutput out) throws IOException { out.writeShort(data); }
	/**
	 * Vanilla read also takes an NBTSizeTracker and charges the bytes to it, but nothing is
	 * counted here.
	 */
	void func_152446_a(DataInput in, int depth) throws IOException { data = in.readShort(); }
	public String toString() { return data + "s"; }
}
