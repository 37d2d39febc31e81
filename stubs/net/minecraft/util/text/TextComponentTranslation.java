// Stand-in for Minecraft 1.12.2's TextComponentTranslation (the host): a translation key and its arguments, translated when read.
package net.minecraft.util.text;

import net.minecraft.util.text.translation.I18n;

public class TextComponentTranslation implements ITextComponent {
	private final String key;
	private final Object[] formatArgs;

	public TextComponentTranslation(String key, Object... args) {
		this.key = key;
		this.formatArgs = args;
	}

	public String func_150260_c() {
		Object[] args = new Object[formatArgs.length];
		for (int i = 0; i < args.length; i++) args[i] = formatArgs[i] instanceof ITextComponent ? ((ITextComponent)formatArgs[i]).func_150260_c() : formatArgs[i];
		return I18n.func_74837_a(key, args);
	}

	public String toString() { return func_150260_c(); }
}
