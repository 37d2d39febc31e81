// Stand-in for Minecraft 1.12.2's GameRules (the host): named rules with their values.
package net.minecraft.world;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
	private final Map<String, String> rules = new HashMap<String, String>();

	public GameRules() { rules.put("doLimitedCrafting", "false"); }

	public boolean func_82766_b(String name) { return "true".equals(rules.get(name)); }
}
