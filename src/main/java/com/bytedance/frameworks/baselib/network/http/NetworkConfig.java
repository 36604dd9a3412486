/*
 * Holds one process-wide User-Agent in a volatile field, so a value set on one thread is seen by
 * others; it is null until set.
 */
package com.bytedance.frameworks.baselib.network.http;

/** The User-Agent the network layer sends. */
public final class NetworkConfig {
    private static volatile String sUserAgent;

    private NetworkConfig() {
    }

    public static void setUserAgent(String userAgent) {
        sUserAgent = userAgent;
    }

    public static String getUserAgent() {
        return sUserAgent;
    }
}
