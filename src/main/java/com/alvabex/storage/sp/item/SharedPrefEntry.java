/*
 * Anything in a store that can be looked up by its key.
 */
package com.alvabex.storage.sp.item;

public interface SharedPrefEntry {
    String getKey();
}
