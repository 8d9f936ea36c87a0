/*
 * A result delivered later to a callback, with status listeners and an Integer code.
 */
package app.translate;

/**
 * A result that arrives later.
 */
public abstract class PendingResult<R extends Result>
{
	public abstract void setResultCallback(ResultCallback<? super R> callback);

	public abstract void addStatusListener(StatusListener listener);

	public abstract Integer getCode();
}
