// Stand-in for Minecraft 1.12.2's CreativeTabs (the host): the tabs items are listed under, by label.
package net.minecraft.creativetab;

public class CreativeTabs {
	public static final CreativeTabs field_78026_f = new CreativeTabs("misc");
	public static final CreativeTabs field_78027_g = new CreativeTabs("search");
	private final String label;

	public CreativeTabs(String label) { this.label = label; }
}
