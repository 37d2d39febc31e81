// Stand-in for NEI's IConfigureNEI: a mod's NEI plugin, loaded by NEI at start.
package codechicken.nei.api;

public interface IConfigureNEI
{
	void loadConfig();

	String getName();

	String getVersion();
}
