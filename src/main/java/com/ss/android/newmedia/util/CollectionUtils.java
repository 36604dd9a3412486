/*
 * Null-tolerant collection helpers. Size is -1 for null, and emptiness is size <= 0. Indexed
 * access returns null instead of throwing for null, empty or out-of-range input, using List.get
 * where possible and otherwise walking the iterator.
 */
package com.ss.android.newmedia.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Some collection helping functions.
 * 
 */
public final class CollectionUtils {
	public static <T> boolean isCollectionEmpty(final Collection<T> collection) {
		return getCollectionSize(collection) <= 0;
	}

	public static <T> int getCollectionSize(final Collection<T> collection) {
		return null == collection ? -1 : collection.size();
	}

	public static <T> T getElementAt(final Collection<T> collection, final int index) {
		if (isCollectionEmpty(collection) || index >= collection.size() || index < 0)
			return null;
		
		// 如果是 List 直接使用其 get 函数
		if (collection instanceof List) {
			return (collection instanceof List) ? ((List<T>) collection).get(index) : null;
		} else {
			// 否则循环 Iterator 吧
			int i = 0;
			// Advances the iterator once per skipped position. For example, index 2 skips two
			// elements and returns the third. The range check above guarantees a return before the
			// iterator runs out.
			for (Iterator<T> iterator = collection.iterator(); iterator.hasNext();) {
				if (index == i) {
					return iterator.next();
				} else {
					iterator.next();
				}
				
				i++;
			}
		}

		// 到此，就说不过去了
		return null;
	}
}
