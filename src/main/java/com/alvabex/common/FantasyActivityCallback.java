/*
 * Offers one static helper that hands a Closeable to FileUtils2.closeQuietly.
 */
package com.alvabex.common;

import com.alvabex.storage.utils.FileUtils2;

import java.io.Closeable;

public class FantasyActivityCallback {

    public static void close(Closeable c) {
        FileUtils2.closeQuietly(c);
    }
}
