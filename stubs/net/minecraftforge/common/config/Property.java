// Stand-in for Forge's Property (the host): one config value or list, with its type letter and comment.
package net.minecraftforge.common.config;

public class Property {
	final char type;
	final boolean isList;
	String[] values;
	String comment;

	Property(char type, boolean isList, String[] values, String comment) {
		this.type = type;
		this.isList = isList;
		this.values = values;
		this.comment = comment;
	}

	public String getString() { return values.length > 0 ? values[0] : ""; }
	public boolean getBoolean() { return Boolean.parseBoolean(getString().trim()); }
	public String[] getStringList() { return values.clone(); }

	public int[] getIntList() {
		int[] list = new int[values.length];
		for (int i = 0; i < list.length; i++) {
			try { list[i] = Integer.parseInt(values[i].trim()); } catch (NumberFormatException e) { list[i] = 0; }
		}
		return list;
	}
}
