// Stand-in for Minecraft 1.12.2's RecipeBookServer (the host): the recipes a player has unlocked (all, unless locked).
package net.minecraft.stats;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.item.crafting.IRecipe;

public class RecipeBookServer {
	private final Set<IRecipe> locked = new HashSet<IRecipe>();

	public boolean func_193830_f(IRecipe recipe) { return !locked.contains(recipe); }
}
