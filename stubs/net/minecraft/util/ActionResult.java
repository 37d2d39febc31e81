// Stand-in for Minecraft 1.12.2's ActionResult (the host): an outcome with its result, which nothing here reads.
package net.minecraft.util;

public class ActionResult<T> {
	public ActionResult(EnumActionResult type, T result) {
	}
}
