/*
 * Closes a Closeable through FileUtils2.closeQuietly and returns that method's boolean result.
 */
package com.alvabex.util;

import com.alvabex.storage.utils.FileUtils2;

import java.io.Closeable;

public class FantasyActivityCallback {

    public static boolean closeQuietly(Closeable c) {
        return FileUtils2.closeQuietly(c);
    }
}
