package app.translate;

/**
 * Holds the request whose result a TaskQueue task waits for.
 */
final class ResultHolder
{
	Request request;

	void bind(final Request request)
	{
		this.request = request;
	}
}
