/*
 * Loads a native library by name and returns whether it succeeded.
 */
package com.ss.android.media.util;

public interface LibraryLoader {

    public boolean load(String namespace);

}
