// Stand-in for Minecraft 1.12.2's NBTTagInt (the host): one int value.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagInt extends NBTPrimitive {
	private int data;
	NBTTagInt() {}
	public NBTTagInt(int data) { this.data = data; }
	Number value() { return data; }
	public byte func_74732_a() { return 3; }
	public NBTBase func_74737_b() { return new NBTTagInt(data); }
	void func_74734_a(DataOutput out) throws IOException { out.writeInt(data); }
	/**
	 * Vanilla read also takes an NBTSizeTracker and charges the bytes to it, but nothing is
	 * counted here.
	 */
	void func_152446_a(DataInput in, int depth) throws IOException { data = in.readInt(); }
	public String toString() { return data + ""; }
}
