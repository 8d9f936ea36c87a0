package app.translate;

final class Checks
{
	private Checks()
	{
	}

	/**
	 * Returns the reference, or throws NullPointerException when it is null.
	 */
	static <T> T check(final T reference)
	{
		if (reference == null)
		{
			throw new NullPointerException();
		}
		return reference;
	}
}
