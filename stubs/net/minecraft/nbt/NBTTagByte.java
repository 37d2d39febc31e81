// Stand-in for Minecraft 1.12.2's NBTTagByte (the host): one byte value.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagByte extends NBTPrimitive {
	private byte data;
	NBTTagByte() {}
	public NBTTagByte(byte data) { this.data = data; }
	Number value() { return data; }
	public byte func_74732_a() { return 1; }
	public NBTBase func_74737_b() { return new NBTTagByte(data); }
	void func_74734_a(DataOutput out) throws IOException { out.writeByte(data); }
	/**
	 * Vanilla read also takes an NBTSizeTracker and charges the bytes to it, but nothing is
	 * counted here.
	 */
	void func_152446_a(DataInput in, int depth) throws IOException { data = in.readByte(); }
	public String toString() { return data + "b"; }
}
