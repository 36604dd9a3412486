/*
 * Null-tolerant size and emptiness checks: size returns -1 for a null collection, so isEmpty
 * treats null like an empty one; isEmptyBytes does the same for byte arrays.
 */
package com.alvabex.feature.fantasy.util;

import java.util.Collection;

public final class CollectionUtils {
    public static <T> boolean isEmpty(Collection<T> collection) {
        return size(collection) <= 0;
    }

    public static <T> int size(Collection<T> collection) {
        if (collection == null) {
            return -1;
        }
        return collection.size();
    }

    public static boolean isEmptyBytes(byte[] bytes) {
        return bytes == null || bytes.length <= 0;
    }
}
