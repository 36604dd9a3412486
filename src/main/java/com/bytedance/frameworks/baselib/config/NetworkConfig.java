package com.bytedance.frameworks.baselib.config;

import android.content.Context;

public final class NetworkConfig {

    /** Tells whether the network can be used now. */
    public interface NetworkChecker {
        boolean isNetworkAvailable(Context context);
    }

    private NetworkConfig() {
    }
}
