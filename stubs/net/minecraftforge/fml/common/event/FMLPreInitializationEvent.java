// Stand-in for FML's FMLPreInitializationEvent (the host): pre-init, with the mod's configuration file.
package net.minecraftforge.fml.common.event;

import java.io.File;

public class FMLPreInitializationEvent extends FMLStateEvent {
	private final File suggestedConfigFile;

	public FMLPreInitializationEvent(File suggestedConfigFile) { this.suggestedConfigFile = suggestedConfigFile; }

	public File getSuggestedConfigurationFile() { return suggestedConfigFile; }
}
