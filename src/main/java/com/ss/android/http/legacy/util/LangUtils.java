/*
 * Helpers for hashCode and equals implementations. combineHash folds a value into a running seed
 * with multiplier 37 and counts null as 0. objectsEqual and arraysEqual compare with null treated
 * as equal only to null.
 */
package com.ss.android.http.legacy.util;

public final class LangUtils {
    public static int combineHash(int hashSeed, int dataHash) {
        // For example, seed 17 and data hash 5 give 17 * 37 + 5 = 634; overflow wraps silently.
        return (hashSeed * 37) + dataHash;
    }

    public static int combineHash(int hashSeed, Object datum) {
        return combineHash(hashSeed, datum != null ? datum.hashCode() : 0);
    }

    public static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean arraysEqual(Object[] a, Object[] b) {
        boolean ret = false;
        if (a == null) {
            if (b == null) {
                ret = true;
            }
        } else if (b != null && a.length == b.length) {
            for (int i = 0; i < a.length; i++) {
                if (!objectsEqual(a[i], b[i])) {
                    // The first unequal element returns false, because ret is still false here.
                    return ret;
                }
            }
            ret = true;
        }
        return ret;
    }
}
