/*
 * Null-tolerant map checks: a null or empty map counts as empty and never contains any key, so
 * containsKey only runs on non-empty maps.
 */
package com.ss.android.newmedia.util;

import java.util.Map;

/**
 * Some map helping functions.
 * 
 */
public class MapUtils {
	public static boolean isMapEmpty(final Map map) {
		return null == map || map.isEmpty();
	}

	public static boolean mapContainsKey(final Map map, final Object key) {
		if (isMapEmpty(map))
			return false;

		return map.containsKey(key);
	}
}
