// Stand-in for Minecraft 1.12.2's NBTTagList (the host): a list of tags of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
	private List<NBTBase> tagList = new ArrayList<NBTBase>();
	private byte tagType = 0;

	public byte func_74732_a() { return 9; }
	public int func_150303_d() { return tagType; }
	public int func_74745_c() { return tagList.size(); }
	public boolean func_82582_d() { return tagList.isEmpty(); }

	public void func_74742_a(NBTBase tag) {
		if (tag.func_74732_a() == 0) return;
		if (tagType == 0) tagType = tag.func_74732_a();
		else if (tagType != tag.func_74732_a()) return;
		tagList.add(tag);
	}

	public NBTBase func_179238_g(int index) { return index >= 0 && index < tagList.size() ? tagList.get(index) : new NBTTagEnd(); }
	public NBTTagCompound func_150305_b(int index) { NBTBase t = func_179238_g(index); return t instanceof NBTTagCompound ? (NBTTagCompound)t : new NBTTagCompound(); }
	public String func_150307_f(int index) { NBTBase t = func_179238_g(index); return t instanceof NBTTagString ? ((NBTTagString)t).func_150285_a_() : t instanceof NBTTagEnd ? "" : t.toString(); }

	public NBTTagList func_74737_b() {
		NBTTagList copy = new NBTTagList();
		copy.tagType = tagType;
		for (NBTBase t : tagList) copy.tagList.add(t.func_74737_b());
		return copy;
	}

	void func_74734_a(DataOutput out) throws IOException {
		out.writeByte(tagList.isEmpty() ? 0 : tagType);
		out.writeInt(tagList.size());
		for (NBTBase t : tagList) t.func_74734_a(out);
	}

	/**
	 * This stub skips the game's depth-over-512 check and its rejection of an end-typed list that
	 * has elements.
	 */
	void func_152446_a(DataInput in, int depth) throws IOException {
		tagType = in.readByte();
		int n = in.readInt();
		tagList = new ArrayList<NBTBase>();
		for (int i = 0; i < n; i++) {
			NBTBase t = func_150284_a(tagType);
			t.func_152446_a(in, depth + 1);
			tagList.add(t);
		}
	}

	public String toString() {
		StringBuilder b = new StringBuilder("[");
		for (int i = 0; i < tagList.size(); i++) b.append(i > 0 ? "," : "").append(tagList.get(i));
		return b.append(']').toString();
	}
}
