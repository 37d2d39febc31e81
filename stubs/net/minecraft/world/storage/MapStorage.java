// Stand-in for Minecraft 1.12.2's MapStorage (the host): WorldSavedData by name, loaded from and saved to <folder>/<name>.dat.
package net.minecraft.world.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

public class MapStorage {
	private final File dataFolder;
	private final Map<String, WorldSavedData> loadedDataMap = new HashMap<String, WorldSavedData>();

	public MapStorage(File dataFolder) { this.dataFolder = dataFolder; }

	public WorldSavedData func_75742_a(Class<? extends WorldSavedData> type, String name) {
		WorldSavedData data = loadedDataMap.get(name);
		if (data != null || dataFolder == null) return data;
		File file = new File(dataFolder, name + ".dat");
		if (!file.exists()) return null;
		try {
			data = type.getConstructor(String.class).newInstance(name);
			InputStream in = new FileInputStream(file);
			try { data.func_76184_a(CompressedStreamTools.func_74796_a(in).func_74775_l("data")); } finally { in.close(); }
		} catch (Exception e) {
			// A file that fails to load throws here; Minecraft prints the error and goes on.
			throw new RuntimeException("Could not load " + file, e);
		}
		loadedDataMap.put(name, data);
		return data;
	}

	public void func_75745_a(String name, WorldSavedData data) { loadedDataMap.put(name, data); }

	public void func_75744_a() {
		if (dataFolder == null) return;
		for (WorldSavedData data : loadedDataMap.values()) {
			if (!data.func_76188_b()) continue;
			try {
				dataFolder.mkdirs();
				NBTTagCompound root = new NBTTagCompound();
				root.func_74782_a("data", data.func_189551_b(new NBTTagCompound()));
				OutputStream out = new FileOutputStream(new File(dataFolder, data.field_76190_i + ".dat"));
				try { CompressedStreamTools.func_74799_a(root, out); } finally { out.close(); }
				data.func_76186_a(false);
			} catch (Exception e) {
				// A failed save throws and stops the loop here; Minecraft prints the error and
				// goes on with the rest.
				throw new RuntimeException("Could not save " + data.field_76190_i, e);
			}
		}
	}
}
