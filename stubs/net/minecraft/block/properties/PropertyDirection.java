// Stand-in for Minecraft 1.12.2's PropertyDirection (the host): a facing property limited to some sides.
package net.minecraft.block.properties;

import java.util.Arrays;
import java.util.Collection;

import net.minecraft.util.EnumFacing;

/**
 * The values stay a plain list with any repeats, where the game keeps them as an immutable set.
 */
public class PropertyDirection implements IProperty<EnumFacing> {
	private final String name;
	private final Collection<EnumFacing> allowedValues;

	protected PropertyDirection(String name, Collection<EnumFacing> values) {
		this.name = name;
		this.allowedValues = values;
	}

	public static PropertyDirection func_177713_a(String name, EnumFacing... values) { return new PropertyDirection(name, Arrays.asList(values)); }

	public String func_177701_a() { return name; }
	public Collection<EnumFacing> func_177700_c() { return allowedValues; }
}
