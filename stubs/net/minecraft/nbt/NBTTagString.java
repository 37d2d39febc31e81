// Stand-in for Minecraft 1.12.2's NBTTagString (the host): one string, printed quoted.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagString extends NBTBase {
	private String data;
	public NBTTagString() { this(""); }
	/**
	 * A null string is accepted in this stub, while the game rejects it.
	 */
	public NBTTagString(String data) { this.data = data; }
	public String func_150285_a_() { return data; }
	public byte func_74732_a() { return 8; }
	public NBTBase func_74737_b() { return new NBTTagString(data); }
	public boolean func_82582_d() { return data.isEmpty(); }
	void func_74734_a(DataOutput out) throws IOException { out.writeUTF(data); }
	void func_152446_a(DataInput in, int depth) throws IOException { data = in.readUTF(); }
	public String toString() { return func_193588_a(data); }

	public static String func_193588_a(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
