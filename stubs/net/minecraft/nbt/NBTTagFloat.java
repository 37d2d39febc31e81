// Stand-in for Minecraft 1.12.2's NBTTagFloat (the host): one float value.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagFloat extends NBTPrimitive {
	private float data;
	NBTTagFloat() {}
	public NBTTagFloat(float data) { this.data = data; }
	Number value() { return data; }
	public byte func_74732_a() { return 5; }
	public NBTBase func_74737_b() { return new NBTTagFloat(data); }
	void func_74734_a(DataOutput out) throws IOException { out.writeFloat(data); }
	/**
	 * Vanilla read also takes an NBTSizeTracker and charges the bytes to it, but nothing is
	 * counted here.
	 */
	void func_152446_a(DataInput in, int depth) throws IOException { data = in.readFloat(); }
	public String toString() { return data + "f"; }
}
