// Stand-in for Minecraft 1.12.2's PlayerList (the host): the players online and the operators, by name.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;

public class PlayerList {
	private final List<EntityPlayerMP> playerEntityList = new ArrayList<EntityPlayerMP>();
	private final Set<String> ops = new LinkedHashSet<String>();

	public List<EntityPlayerMP> func_181057_v() { return playerEntityList; }

	public EntityPlayerMP func_152612_a(String name) {
		for (EntityPlayerMP p : playerEntityList) if (p.func_70005_c_().equalsIgnoreCase(name)) return p;
		return null;
	}

	public String[] func_72369_d() {
		String[] names = new String[playerEntityList.size()];
		for (int i = 0; i < names.length; i++) names[i] = playerEntityList.get(i).func_70005_c_();
		return names;
	}

	public void func_152605_a(String name) { ops.add(name); }
	/**
	 * Only listed names pass in this stub, while the game also passes everyone when commands are
	 * allowed for all.
	 */
	public boolean func_152596_g(String name) { return ops.contains(name); }
	public String[] func_152606_n() { return ops.toArray(new String[0]); }
}
