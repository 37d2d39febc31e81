// Stand-in for Forge's NetworkRegistry (the host): message channels and each mod's GUI handler, by mod id.
package net.minecraftforge.fml.common.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public enum NetworkRegistry {
	INSTANCE;

	private final Map<String, IGuiHandler> serverGuiHandlers = new HashMap<String, IGuiHandler>();

	public SimpleNetworkWrapper newSimpleChannel(String name) { return new SimpleNetworkWrapper(name); }

	public void registerGuiHandler(Object mod, IGuiHandler handler) { serverGuiHandlers.put(modId(mod), handler); }

	public IGuiHandler getGuiHandler(Object mod) { return serverGuiHandlers.get(modId(mod)); }

	/** A mod named by its id, or by its @Mod instance. */
	private static String modId(Object mod) {
		return mod instanceof String ? (String)mod : mod.getClass().getAnnotation(Mod.class).modid();
	}
}
