// Stand-in for Minecraft 1.12.2's I18n (the host): the mod's en_us.lang, read from the classpath, and formatting with it.
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class I18n
{
	private static Map<String, String> table;

	private static Map<String, String> table()
	{
		if (table == null)
		{
			table = new HashMap<String, String>();
			InputStream in = I18n.class.getResourceAsStream("/assets/backpacks16840/lang/en_us.lang");
			if (in != null)
			{
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
				{
					String line;
					while ((line = reader.readLine()) != null)
					{
						int eq = line.indexOf('=');
						if (!line.startsWith("#") && eq > 0)
						{
							table.put(line.substring(0, eq), line.substring(eq + 1));
						}
					}
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		}
		return table;
	}

	/** The translation of key formatted with the parameters; the key itself when it has none. */
	public static String func_135052_a(String key, Object... parameters)
	{
		String text = table().containsKey(key) ? table().get(key) : key;
		try
		{
			return String.format(text, parameters);
		}
		catch (Exception e)
		{
			return "Format error: " + text;
		}
	}
}
