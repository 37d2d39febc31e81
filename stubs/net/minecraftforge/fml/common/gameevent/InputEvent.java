// Stand-in for Forge 1.12.2's InputEvent (the host): posted on the client after the host handled mouse input.
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class InputEvent extends Event {
	public static class MouseInputEvent extends InputEvent {}
}
