// Stand-in for Forge's Configuration (the host): a plain config file of categories holding typed values and lists, read and written as Forge writes it.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Configuration {
	private final File file;
	private final Map<String, Map<String, Property>> categories = new LinkedHashMap<String, Map<String, Property>>();
	private boolean changed;

	public Configuration(File file) {
		this.file = file;
		load();
	}

	public void load() {
		categories.clear();
		if (file == null || !file.exists()) return;
		try {
			String category = null;
			Property list = null;
			List<String> items = new ArrayList<String>();
			for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String line = raw.trim();
				if (list != null) {
					if (line.equals(">")) { list.values = items.toArray(new String[0]); list = null; }
					else items.add(line);
				} else if (line.isEmpty() || line.startsWith("#")) {
				} else if (line.endsWith("{")) {
					category = unquote(line.substring(0, line.length() - 1).trim());
				} else if (line.equals("}")) {
					// Closing a block returns to no category, so nested categories are not tracked
					// here, unlike Forge, whose categories can hold child categories.
					category = null;
				} else if (category != null && line.length() > 2 && line.charAt(1) == ':') {
					boolean isList = line.endsWith("<") && !line.contains("=");
					int end = isList ? line.length() - 1 : line.indexOf('=');
					if (end < 0) continue;
					String name = unquote(line.substring(2, end).trim());
					Property p = new Property(line.charAt(0), isList, new String[] { isList ? "" : line.substring(end + 1) }, null);
					category(category).put(name, p);
					if (isList) { list = p; items = new ArrayList<String>(); }
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("Could not read " + file, e);
		}
	}

	private static String unquote(String s) { return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s; }

	private Map<String, Property> category(String name) {
		Map<String, Property> c = categories.get(name.toLowerCase());
		if (c == null) categories.put(name.toLowerCase(), c = new LinkedHashMap<String, Property>());
		return c;
	}

	private Property get(String category, String key, char type, boolean isList, String[] defaults, String comment) {
		Property p = category(category).get(key);
		if (p == null || p.type != type || p.isList != isList) {
			p = new Property(type, isList, defaults, comment);
			category(category).put(key, p);
			changed = true;
		}
		p.comment = comment;
		return p;
	}

	private static String[] strings(int[] values) {
		String[] s = new String[values.length];
		for (int i = 0; i < s.length; i++) s[i] = Integer.toString(values[i]);
		return s;
	}

	public Property get(String category, String key, boolean defaultValue, String comment) { return get(category, key, 'B', false, new String[] { Boolean.toString(defaultValue) }, comment); }
	public Property get(String category, String key, int defaultValue, String comment) { return get(category, key, 'I', false, new String[] { Integer.toString(defaultValue) }, comment); }
	public Property get(String category, String key, String defaultValue, String comment) { return get(category, key, 'S', false, new String[] { defaultValue }, comment); }
	public Property get(String category, String key, int[] defaultValues, String comment) { return get(category, key, 'I', true, strings(defaultValues), comment); }
	public Property get(String category, String key, String[] defaultValues, String comment) { return get(category, key, 'S', true, defaultValues, comment); }

	public boolean getBoolean(String name, String category, boolean defaultValue, String comment) { return get(category, name, defaultValue, comment).getBoolean(); }
	public String getString(String name, String category, String defaultValue, String comment) { return get(category, name, defaultValue, comment).getString(); }
	public String[] getStringList(String name, String category, String[] defaultValues, String comment) { return get(category, name, defaultValues, comment).getStringList(); }

	public boolean hasChanged() { return changed; }

	public void save() {
		try {
			if (file.getParentFile() != null) file.getParentFile().mkdirs();
			PrintWriter out = new PrintWriter(file, "UTF-8");
			try {
				out.println("# Configuration file");
				for (Map.Entry<String, Map<String, Property>> c : categories.entrySet()) {
					out.println();
					out.println(c.getKey() + " {");
					for (Map.Entry<String, Property> e : c.getValue().entrySet()) {
						Property p = e.getValue();
						if (p.comment != null) out.println("    # " + p.comment);
						String name = e.getKey().matches("[A-Za-z0-9_.-]+") ? e.getKey() : "\"" + e.getKey() + "\"";
						if (p.isList) {
							out.println("    " + p.type + ":" + name + " <");
							for (String v : p.values) out.println("        " + v);
							out.println("     >");
						} else {
							out.println("    " + p.type + ":" + name + "=" + p.getString());
						}
						out.println();
					}
					out.println("}");
				}
			} finally {
				out.close();
			}
			changed = false;
		} catch (IOException e) {
			throw new RuntimeException("Could not write " + file, e);
		}
	}
}
