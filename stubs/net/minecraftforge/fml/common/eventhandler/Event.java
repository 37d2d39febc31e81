// Stand-in for Forge's Event (the host): cancelled flag and result of a posted event.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
	public enum Result { DENY, DEFAULT, ALLOW }

	private boolean canceled;
	private Result result = Result.DEFAULT;

	public boolean isCancelable() { return getClass().isAnnotationPresent(Cancelable.class); }
	public boolean isCanceled() { return canceled; }
	public Result getResult() { return result; }
	public void setResult(Result value) { result = value; }
}
