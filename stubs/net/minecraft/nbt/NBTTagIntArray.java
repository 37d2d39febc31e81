// Stand-in for Minecraft 1.12.2's NBTTagIntArray (the host): an int array.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagIntArray extends NBTBase {
	private int[] data;
	public NBTTagIntArray(int[] data) { this.data = data; }
	public byte func_74732_a() { return 11; }
	public NBTBase func_74737_b() { return new NBTTagIntArray(data.clone()); }
	void func_74734_a(DataOutput out) throws IOException { out.writeInt(data.length); for (int i : data) out.writeInt(i); }
	/**
	 * Vanilla read also takes an NBTSizeTracker and charges the length before filling, but nothing
	 * is counted here.
	 */
	void func_152446_a(DataInput in, int depth) throws IOException { data = new int[in.readInt()]; for (int i = 0; i < data.length; i++) data[i] = in.readInt(); }
	public String toString() {
		StringBuilder b = new StringBuilder("[I;");
		for (int i = 0; i < data.length; i++) b.append(i > 0 ? "," : "").append(data[i]);
		return b.append(']').toString();
	}
}
