/*
 * Null-tolerant array helpers: a null array counts as empty, and the generic length helper reports
 * null as -1, which the generic emptiness check relies on through its <= 0 test.
 */
package com.ss.android.newmedia.util;

/**
 * Some array helping functions.
 * 
 */
final public class ArrayUtils {
	public static <T> boolean isArrayEmpty(final T[] array) {
		return getArrayLength(array) <= 0;
	}
	
	public static boolean isByteArrayEmpty(final byte[] array) {
		return array == null || array.length <= 0;
	}

	public static <T> int getArrayLength(final T[] array) {
		return null == array ? -1 : array.length;
	}

	public static <T> boolean containsElement(final T[] array, final T expectedElement) {
		if (null == array || array.length == 0)
			return false;
		
		for (T elem : array) {
			// Comparing references first finds a null element when the expected value is null;
			// equals is only called on a non-null expected value.
			if (expectedElement == elem) {
				return true;
			}
			
			if (expectedElement != null && expectedElement.equals(elem)) {
				return true;
			}
		}

		return false;
	}
}
