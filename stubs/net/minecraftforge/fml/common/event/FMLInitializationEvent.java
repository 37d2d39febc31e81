// Stand-in for FML's FMLInitializationEvent (the host): init.
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent extends FMLStateEvent {
}
