// Stand-in for Minecraft 1.12.2's I18n (the host): the server-side translator, through the language the client I18n loaded.
package net.minecraft.util.text.translation;

public class I18n {
	public static String func_74838_a(String key) {
		return net.minecraft.client.resources.I18n.func_135052_a(key);
	}

	public static String func_74837_a(String key, Object... args) {
		return net.minecraft.client.resources.I18n.func_135052_a(key, args);
	}
}
