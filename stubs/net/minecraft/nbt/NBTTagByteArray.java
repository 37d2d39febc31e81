// Stand-in for Minecraft 1.12.2's NBTTagByteArray (the host): a byte array.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagByteArray extends NBTBase {
	private byte[] data;
	public NBTTagByteArray(byte[] data) { this.data = data; }
	public byte func_74732_a() { return 7; }
	public NBTBase func_74737_b() { return new NBTTagByteArray(data.clone()); }
	void func_74734_a(DataOutput out) throws IOException { out.writeInt(data.length); out.write(data); }
	/**
	 * Vanilla read also takes an NBTSizeTracker and charges the length before filling, but nothing
	 * is counted here.
	 */
	void func_152446_a(DataInput in, int depth) throws IOException { data = new byte[in.readInt()]; in.readFully(data); }
	public String toString() {
		StringBuilder b = new StringBuilder("[B;");
		for (int i = 0; i < data.length; i++) b.append(i > 0 ? "," : "").append(data[i]).append('B');
		return b.append(']').toString();
	}
}
