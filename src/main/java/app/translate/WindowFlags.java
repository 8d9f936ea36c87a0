/*
 * Defines bit-mask constants for window options, each taking the next bit from a static counter
 * that the initializers advance in textual order. FLAG_TITLE_BAR is bit 0, value 1, and FLAG_BIT_n
 * uses bit n. So FLAG_BIT_05 is 32, FLAG_BIT_17 is 131072, and FLAG_BIT_02 is 4 | 1 = 5.
 */
package app.translate;

public final class WindowFlags {
	/**
	 * Inserting or moving a constant shifts the value of every later one.
	 */
	private static int bitCounter = 0;

	// Each flag takes the next bit in declaration order; FLAG_BIT_01 to FLAG_BIT_04 also include
	// FLAG_TITLE_BAR.
	public static final int FLAG_TITLE_BAR = 1 << bitCounter++;

	public static final int FLAG_BIT_01 =  FLAG_TITLE_BAR | 1 << bitCounter++;

	public static final int FLAG_BIT_02 =  FLAG_TITLE_BAR | 1 << bitCounter++;

	public static final int FLAG_BIT_03 =  FLAG_TITLE_BAR | 1 << bitCounter++;

	public static final int FLAG_BIT_04 =  FLAG_TITLE_BAR | 1 << bitCounter++;

	public static final int FLAG_BIT_05 = 1 << bitCounter++;

	public static final int FLAG_BIT_06 = 1 << bitCounter++;

	public static final int FLAG_BIT_07 = 1 << bitCounter++;

	public static final int FLAG_BIT_08 = 1 << bitCounter++;

	public static final int FLAG_BIT_09 = 1 << bitCounter++;

	public static final int FLAG_BIT_10 = 1 << bitCounter++;

	public static final int FLAG_BIT_11 = 1 << bitCounter++;

	public static final int FLAG_BIT_12 = 1 << bitCounter++;
	public static final int FLAG_BIT_13 = 1 << bitCounter++;
	public static final int FLAG_BIT_14 = 1 << bitCounter++;
	public static final int FLAG_BIT_15 = 1 << bitCounter++;
	public static final int FLAG_BIT_16 = 1 << bitCounter++;
	public static final int FLAG_BIT_17 = 1 << bitCounter++;

}
