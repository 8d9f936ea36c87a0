/*
 * Gives wall-clock milliseconds through one shared instance.
 */
package app.translate;

final class Clock
{
	private static final Clock INSTANCE = new Clock();

	static Clock instance()
	{
		return INSTANCE;
	}

	long nowMillis()
	{
		return System.currentTimeMillis();
	}
}
