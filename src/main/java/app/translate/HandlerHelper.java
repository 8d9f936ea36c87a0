package app.translate;

final class HandlerHelper
{
	private HandlerHelper()
	{
	}

	/**
	 * Returns the handler a task sends to: the given one.
	 */
	static TaskHandler resolve(final TaskHandler handler)
	{
		return handler;
	}
}
