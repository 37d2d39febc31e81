// Stand-in for Minecraft 1.12.2's JsonToNBT (the host): parses Mojang's {key:value} text into tags.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class JsonToNBT {
	private static final Pattern DOUBLE_NOSUFFIX = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
	private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d", Pattern.CASE_INSENSITIVE);
	private static final Pattern FLOAT = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
	private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
	private static final Pattern LONG = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
	private static final Pattern SHORT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);
	private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
	private final String text;
	private int pos;

	private JsonToNBT(String text) { this.text = text; }

	public static NBTTagCompound func_180713_a(String text) throws NBTException {
		JsonToNBT p = new JsonToNBT(text);
		NBTTagCompound tag = p.compound();
		p.skip();
		if (p.pos < text.length()) throw p.error("Trailing data found");
		return tag;
	}

	private NBTException error(String message) { return new NBTException(message, text, pos); }
	private void skip() { while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++; }
	private char peek() { skip(); return pos < text.length() ? text.charAt(pos) : 0; }
	private void expect(char c) throws NBTException { if (peek() != c) throw error("Expected '" + c + "'"); pos++; }
	private static boolean plain(char c) { return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+'; }

	private String string() throws NBTException {
		char q = peek();
		if (q == '"' || q == '\'') {
			pos++;
			StringBuilder b = new StringBuilder();
			while (pos < text.length() && text.charAt(pos) != q) {
				char c = text.charAt(pos++);
				// Any character after a backslash is taken as it is in this stub, while the game
				// rejects escapes other than a backslash or the quote.
				if (c == '\\' && pos < text.length()) c = text.charAt(pos++);
				b.append(c);
			}
			if (pos >= text.length()) throw error("Unterminated string");
			pos++;
			return b.toString();
		}
		int start = pos;
		while (pos < text.length() && plain(text.charAt(pos))) pos++;
		if (start == pos) throw error("Expected value");
		return text.substring(start, pos);
	}

	private NBTTagCompound compound() throws NBTException {
		expect('{');
		NBTTagCompound tag = new NBTTagCompound();
		while (peek() != '}') {
			String key = string();
			expect(':');
			tag.func_74782_a(key, value());
			if (peek() != ',') break;
			pos++;
		}
		expect('}');
		return tag;
	}

	private NBTBase value() throws NBTException {
		char c = peek();
		if (c == '{') return compound();
		if (c == '[') return list();
		if (c == '"' || c == '\'') return new NBTTagString(string());
		return primitive(string());
	}

	private NBTBase primitive(String s) {
		try {
			if (FLOAT.matcher(s).matches()) return new NBTTagFloat(Float.parseFloat(s.substring(0, s.length() - 1)));
			if (BYTE.matcher(s).matches()) return new NBTTagByte(Byte.parseByte(s.substring(0, s.length() - 1)));
			if (LONG.matcher(s).matches()) return new NBTTagLong(Long.parseLong(s.substring(0, s.length() - 1)));
			if (SHORT.matcher(s).matches()) return new NBTTagShort(Short.parseShort(s.substring(0, s.length() - 1)));
			if (INT.matcher(s).matches()) return new NBTTagInt(Integer.parseInt(s));
			if (DOUBLE.matcher(s).matches()) return new NBTTagDouble(Double.parseDouble(s.substring(0, s.length() - 1)));
			if (DOUBLE_NOSUFFIX.matcher(s).matches()) return new NBTTagDouble(Double.parseDouble(s));
		} catch (NumberFormatException e) {}
		if (s.equalsIgnoreCase("true")) return new NBTTagByte((byte)1);
		if (s.equalsIgnoreCase("false")) return new NBTTagByte((byte)0);
		return new NBTTagString(s);
	}

	private NBTBase list() throws NBTException {
		expect('[');
		char type = 0;
		if (pos + 1 < text.length() && text.charAt(pos + 1) == ';' && "BIbi".indexOf(text.charAt(pos)) >= 0) {
			type = Character.toUpperCase(text.charAt(pos));
			pos += 2;
		}
		List<NBTBase> items = new ArrayList<NBTBase>();
		while (peek() != ']') {
			items.add(value());
			if (peek() != ',') break;
			pos++;
		}
		expect(']');
		if (type == 'B') {
			byte[] a = new byte[items.size()];
			for (int i = 0; i < a.length; i++) a[i] = ((NBTPrimitive)items.get(i)).func_150290_f();
			return new NBTTagByteArray(a);
		}
		if (type == 'I') {
			int[] a = new int[items.size()];
			for (int i = 0; i < a.length; i++) a[i] = ((NBTPrimitive)items.get(i)).func_150287_d();
			return new NBTTagIntArray(a);
		}
		NBTTagList list = new NBTTagList();
		for (NBTBase t : items) {
			if (list.func_74745_c() > 0 && t.func_74732_a() != list.func_150303_d()) throw error("Can't insert mixed types into a list");
			list.func_74742_a(t);
		}
		return list;
	}
}
