/*
 * Returns the User-Agent stored in the http NetworkConfig, or null before one is set.
 */
package com.bytedance.frameworks.baselib.network.http;

public final class HttpParams {
    private HttpParams() {
    }

    public static String getUserAgent() {
        return NetworkConfig.getUserAgent();
    }
}
