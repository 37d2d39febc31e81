// Stand-in for Minecraft 1.12.2's RegistryNamespaced (the host): a plain map from name to object, looked up both ways, iterated by object.
package net.minecraft.util.registry;

import java.util.LinkedHashMap;

public class RegistryNamespaced<K, V> extends LinkedHashMap<K, V> implements Iterable<V> {
	public java.util.Iterator<V> iterator() { return values().iterator(); }
	public V func_82594_a(K name) { return get(name); }
	public void func_82595_a(K name, V value) { put(name, value); }
	public boolean func_148741_d(K name) { return containsKey(name); }

	public K func_177774_c(V value) {
		for (java.util.Map.Entry<K, V> e : entrySet()) if (e.getValue() == value) return e.getKey();
		return null;
	}
}
