// Stand-in for Minecraft 1.12.2's NetworkManager (the host): a connection; in one JVM none is needed, so none is passed.
package net.minecraft.network;

public class NetworkManager {
}
