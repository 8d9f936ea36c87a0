/*
 * Tracks a lifecycle state for one owner, starting at INITIALIZED and moved by
 * handleLifecycleEvent, which maps each event to the state it leads to. A reentrancy flag pair
 * records an event that arrives while another is being handled. The nested ArrayUtils holds static
 * helpers for sizing arrays and binary-searching sorted primitive arrays.
 */
package app.translate;

import java.util.ArrayList;

public final class LifecycleRegistry extends Lifecycle
{
	private final LifecycleOwner lifecycleOwner;

	private ObserverMap<Object, ArrayUtils> entries = new ObserverMap<>();
	public Lifecycle.State currentState;

	private int observerCount = 0;
	private boolean handlingEvent = false;


	private boolean pendingEvent = false;

	private ArrayList<Lifecycle.State> observers = new ArrayList<>();

	public LifecycleRegistry(LifecycleOwner lifecycleOwner) {
		this.lifecycleOwner = lifecycleOwner;
		this.currentState = Lifecycle.State.INITIALIZED;
	}

	/**
	 * Stop and pause map back to the state that start and create reach, so ON_PAUSE from RESUMED
	 * yields STARTED and ON_STOP yields CREATED; a null event throws NullPointerException at the
	 * switch before any case runs.
	 */
	public final void handleLifecycleEvent(Lifecycle.Event event) {
		Lifecycle.State newState;
		switch (event) {
			case ON_CREATE:
			case ON_STOP:
				newState = Lifecycle.State.CREATED;
				break;
			case ON_START:
			case ON_PAUSE:
				newState = Lifecycle.State.STARTED;
				break;
			case ON_RESUME:
				newState = Lifecycle.State.RESUMED;
				break;
			case ON_DESTROY:
				newState = Lifecycle.State.DESTROYED;
				break;
			default:
				throw new IllegalArgumentException("Unexpected event value " + event);
		}
		// The state is stored before the reentrancy check, so a nested call still updates
		// currentState even though it returns early with pendingEvent set.
		this.currentState = newState;
		if (this.handlingEvent) {
			this.pendingEvent = true;
			return;
		}
		this.handlingEvent = true;
		this.pendingEvent = false;
		this.handlingEvent = false;
	}

	public static final class ArrayUtils {

		ArrayUtils() {}

		/**
		 * Sizes in bytes at four per int and converts back, e.g. need 10 gives 40 bytes, rounded
		 * to 52, so 13 ints.
		 */
		public static int idealIntArraySize(int need) {
			return idealByteArraySize(need << 2) / 4;
		}

		/**
		 * Always 116 / 8, which is 14.
		 */
		public static int idealObjectArraySize() {
			return idealByteArraySize(80) / 8;
		}

		/**
		 * Returns the smallest value (1 << i) - 12 for i from 4 that is at least need, e.g. need
		 * 80 skips 52 and returns 116; a need larger than every candidate comes back unchanged.
		 */
		public static int idealByteArraySize(int need) {
			for (int i = 4; i < 32; i++) {
				if (need <= (1 << i) - 12) {
					return (1 << i) - 12;
				}
			}
			return need;
		}

		/**
		 * Only the first size elements are searched and they must be sorted ascending; with
		 * duplicates any matching index may come back. A miss returns the bitwise complement of
		 * the insertion point, e.g. {2, 5, 9} searched for 6 ends with lo = 2 and returns -3, and
		 * size 0 returns -1.
		 */
		public static int binarySearchInts(int[] array, int size, int value) {
			int lo = 0;
			int hi = size - 1;

			while (lo <= hi) {
				// The unsigned shift keeps the midpoint correct even if lo + hi overflows int.
				int mid = (lo + hi) >>> 1;
				int midVal = array[mid];

				if (midVal < value) {
					lo = mid + 1;
				} else if (midVal > value) {
					hi = mid - 1;
				} else {
					return mid;  // value found
				}
			}
			return ~lo;  // value not present
		}

		/**
		 * Same search and miss encoding as binarySearchInts, over long values.
		 */
		public static int binarySearchLongs(long[] array, int size, long value) {
			int lo = 0;
			int hi = size - 1;

			while (lo <= hi) {
				int mid = (lo + hi) >>> 1;
				final long midVal = array[mid];

				if (midVal < value) {
					lo = mid + 1;
				} else if (midVal > value) {
					hi = mid - 1;
				} else {
					return mid;  // value found
				}
			}
			return ~lo;  // value not present
		}

		/**
		 * Shared zero-length arrays that callers can return instead of allocating new empty ones.
		 */
		public static final int[] EMPTY_INTS = new int[0];
		public static final Object[] EMPTY_OBJECTS = new Object[0];
	}
}
