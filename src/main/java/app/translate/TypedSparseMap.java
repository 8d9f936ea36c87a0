/*
 * Stores entries in two levels: a map from host class to a SparseArray keyed by int. Inner arrays
 * are created on first put and dropped when their last key is removed, so the map never keeps an
 * empty one.
 */
package app.translate;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class TypedSparseMap {

	public Map<Class<? extends OverlayHost>,
		SparseArray<SparseEntry>> entriesByType =
		new HashMap<Class<? extends OverlayHost>,
			SparseArray<SparseEntry>>();

	/**
	 * Returns null both when the type has no array and when the key is absent.
	 */
	public final SparseEntry get(Class<? extends OverlayHost> type, int key) {
		SparseArray<SparseEntry> entries = this.entriesByType.get(type);
		return entries == null ? null : entries.get(key);
	}

	public final void put(Class<? extends OverlayHost> type, int key, SparseEntry entry) {
		SparseArray<SparseEntry> entries = this.entriesByType.get(type);

		if (entries == null) {
			entries = new SparseArray<SparseEntry>();
			this.entriesByType.put(type, entries);
		}
		entries.put(key, entry);
	}

	/**
	 * Removing an absent key or type is a no-op.
	 */
	public final void removeEntry(int key, Class<? extends OverlayHost> type) {
		SparseArray<SparseEntry> entries = this.entriesByType.get(type);

		if (entries != null) {
			entries.remove(key);

			if (entries.size() == 0) {
				this.entriesByType.remove(type);
			}
		}
	}

	/**
	 * Builds a new set on every call, so changes to it never affect the stored entries; an unknown
	 * type yields an empty set.
	 */
	public final Set<Integer> getKeysFor(Class<? extends OverlayHost> type) {
		SparseArray<SparseEntry> entries = this.entriesByType.get(type);
		Set<Integer> keys = new HashSet<Integer>();

		if (entries == null) {
			return keys;
		}

		for (int i = 0; i < entries.size(); i++) {
			keys.add(entries.keyAt(i));
		}

		return keys;
	}

}
