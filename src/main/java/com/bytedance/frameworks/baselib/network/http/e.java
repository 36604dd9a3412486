package com.bytedance.frameworks.baselib.network.http;

/** Short name of NetworkConfig.setUserAgent. */
public final class e {
    private e() {
    }

    public static void a(String userAgent) {
        NetworkConfig.setUserAgent(userAgent);
    }
}
