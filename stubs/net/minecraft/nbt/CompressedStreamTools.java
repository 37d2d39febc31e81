// Stand-in for Minecraft 1.12.2's CompressedStreamTools (the host): a compound's binary form, plain or gzipped, to streams and files.
package net.minecraft.nbt;

import java.io.*;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressedStreamTools {
	public static NBTTagCompound func_74796_a(InputStream in) throws IOException {
		DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
		try { return func_74794_a(data); } finally { data.close(); }
	}

	public static void func_74799_a(NBTTagCompound tag, OutputStream out) throws IOException {
		DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
		try { func_74800_a(tag, data); } finally { data.close(); }
	}

	public static NBTTagCompound func_74794_a(DataInput in) throws IOException {
		byte id = in.readByte();
		if (id != 10) throw new IOException("Root tag must be a named compound tag");
		in.readUTF();
		NBTTagCompound tag = new NBTTagCompound();
		// An IOException from the payload propagates as is in this stub, while vanilla wraps it in
		// a crash report and throws ReportedException.
		tag.func_152446_a(in, 0);
		return tag;
	}

	public static void func_74800_a(NBTTagCompound tag, DataOutput out) throws IOException {
		out.writeByte(10);
		out.writeUTF("");
		tag.func_74734_a(out);
	}
}
