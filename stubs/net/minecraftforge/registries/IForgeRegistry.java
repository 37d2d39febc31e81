// Stand-in for Forge's IForgeRegistry (the host): registers an entry under its registry name.
package net.minecraftforge.registries;

public interface IForgeRegistry<V> {
	void register(V value);
}
