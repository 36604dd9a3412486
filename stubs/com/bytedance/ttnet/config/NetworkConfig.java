// Stand-in for the maker's network client (not served): debug switch for video urls.
package com.bytedance.ttnet.config;

public final class NetworkConfig {
    public static volatile boolean forceVideoUseHttp;

    private NetworkConfig() {
    }
}
