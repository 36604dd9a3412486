/*
 * Keeps a small key-value map as an ordered list of pairs, searched linearly with equals; once the
 * list is at capacity, adding a new key evicts the oldest inserted pair, while null keys or values
 * are ignored.
 */
package com.alvabex.feature.fantasy.screenshot.collection;

import android.util.Pair;

public class BoundedMap<K, V> {
	private BoundedList<Pair<K, V>> backing;

	public BoundedMap(int size) {
		backing = new BoundedList<>(size);
	}

	public V get(Object key, V defaultValue) {

		if (key == null) {
			return defaultValue;
		}

		for (int i = 0; i < backing.size(); ++ i) {
			Pair<K, V> elem = backing.get(i);
			if (elem.first.equals(key)) {
				return elem.second;
			}
		}
		return defaultValue;
	}

	public V put(K key, V value) {
		if (key == null || value == null) {
			return null;
		}

		for (int i = 0; i < backing.size(); ++ i) {
			Pair<K, V> elem = backing.get(i);
			if (elem.first.equals(key)) {
				// Replacing the value in place keeps the entry's position, so an update does not
				// protect it from eviction.
				backing.set(i, new Pair<>(elem.first, value));
				return value;
			}
		}

		backing.add(new Pair<K, V>(key, value));

		return value;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		for (Pair<K, V> item : backing) {
			b.append(item.first).append(":").append(item.second).append(",");
		}

		if (b.length() > 0) {
			b.deleteCharAt(b.length() - 1);
		}

		return b.toString();
	}

	public boolean isEmpty() {
		return backing.isEmpty();
	}
}
