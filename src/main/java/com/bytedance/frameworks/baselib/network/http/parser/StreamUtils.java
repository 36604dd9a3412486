/*
 * Closes a possibly null Closeable and discards any exception close throws, so cleanup cannot
 * replace an earlier error.
 */
package com.bytedance.frameworks.baselib.network.http.parser;

import java.io.Closeable;

public final class StreamUtils {
    private StreamUtils() {
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
