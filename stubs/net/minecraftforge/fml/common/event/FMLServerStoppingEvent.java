// Stand-in for FML's FMLServerStoppingEvent (the host): the server stopping, its world closing.
package net.minecraftforge.fml.common.event;

public class FMLServerStoppingEvent extends FMLStateEvent {
}
