// Stand-in for Minecraft 1.12.2's NBTTagCompound (the host): named tags in order, typed get/set, copy, print.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class NBTTagCompound extends NBTBase {
	private static final Pattern SIMPLE = Pattern.compile("[A-Za-z0-9._+-]+");
	/**
	 * Keys keep insertion order in this stub, so printing and writing follow it, while the game
	 * keeps them in a hash map with no set order.
	 */
	private final Map<String, NBTBase> tagMap = new LinkedHashMap<String, NBTBase>();

	public byte func_74732_a() { return 10; }
	public Set<String> func_150296_c() { return tagMap.keySet(); }
	public boolean func_82582_d() { return tagMap.isEmpty(); }

	public void func_74782_a(String key, NBTBase value) { tagMap.put(key, value); }
	public void func_74774_a(String key, byte value) { tagMap.put(key, new NBTTagByte(value)); }
	public void func_74777_a(String key, short value) { tagMap.put(key, new NBTTagShort(value)); }
	public void func_74768_a(String key, int value) { tagMap.put(key, new NBTTagInt(value)); }
	public void func_74778_a(String key, String value) { tagMap.put(key, new NBTTagString(value)); }
	public void func_74757_a(String key, boolean value) { func_74774_a(key, (byte)(value ? 1 : 0)); }

	public NBTBase func_74781_a(String key) { return tagMap.get(key); }
	public byte func_150299_b(String key) { NBTBase t = tagMap.get(key); return t == null ? 0 : t.func_74732_a(); }
	public boolean func_74764_b(String key) { return tagMap.containsKey(key); }
	public boolean func_150297_b(String key, int type) {
		int id = func_150299_b(key);
		return id == type || (type == 99 && id >= 1 && id <= 6);
	}
	private NBTPrimitive number(String key) { return func_150297_b(key, 99) ? (NBTPrimitive)tagMap.get(key) : new NBTTagByte((byte)0); }
	public byte func_74771_c(String key) { return number(key).func_150290_f(); }
	public short func_74765_d(String key) { return number(key).func_150289_e(); }
	public int func_74762_e(String key) { return number(key).func_150287_d(); }
	public float func_74760_g(String key) { return number(key).func_150288_h(); }
	public boolean func_74767_n(String key) { return func_74771_c(key) != 0; }
	public String func_74779_i(String key) { return func_150297_b(key, 8) ? ((NBTTagString)tagMap.get(key)).func_150285_a_() : ""; }
	public NBTTagCompound func_74775_l(String key) { return func_150297_b(key, 10) ? (NBTTagCompound)tagMap.get(key) : new NBTTagCompound(); }
	public NBTTagList func_150295_c(String key, int type) {
		if (func_150297_b(key, 9)) {
			NBTTagList list = (NBTTagList)tagMap.get(key);
			if (list.func_82582_d() || list.func_150303_d() == type) return list;
		}
		return new NBTTagList();
	}
	public void func_82580_o(String key) { tagMap.remove(key); }

	public void func_179237_a(NBTTagCompound other) {
		for (String key : other.tagMap.keySet()) {
			NBTBase t = other.tagMap.get(key);
			if (t instanceof NBTTagCompound && func_150297_b(key, 10)) func_74775_l(key).func_179237_a((NBTTagCompound)t);
			else tagMap.put(key, t.func_74737_b());
		}
	}

	public NBTTagCompound func_74737_b() {
		NBTTagCompound copy = new NBTTagCompound();
		for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) copy.tagMap.put(e.getKey(), e.getValue().func_74737_b());
		return copy;
	}

	void func_74734_a(DataOutput out) throws IOException {
		for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) {
			out.writeByte(e.getValue().func_74732_a());
			out.writeUTF(e.getKey());
			e.getValue().func_74734_a(out);
		}
		out.writeByte(0);
	}

	void func_152446_a(DataInput in, int depth) throws IOException {
		if (depth > 512) throw new RuntimeException("Tried to read NBT tag with too high complexity, depth > 512");
		tagMap.clear();
		byte id;
		while ((id = in.readByte()) != 0) {
			String key = in.readUTF();
			NBTBase tag = func_150284_a(id);
			tag.func_152446_a(in, depth + 1);
			tagMap.put(key, tag);
		}
	}

	public String toString() {
		StringBuilder b = new StringBuilder("{");
		for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) {
			if (b.length() > 1) b.append(',');
			b.append(SIMPLE.matcher(e.getKey()).matches() ? e.getKey() : NBTTagString.func_193588_a(e.getKey())).append(':').append(e.getValue());
		}
		return b.append('}').toString();
	}
}
