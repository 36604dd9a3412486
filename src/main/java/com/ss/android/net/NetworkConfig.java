package com.ss.android.net;

import android.content.Context;

/**
 * Network settings of the app: the id of the app on the server side (the target id).
 */
public class NetworkConfig {
    private static final NetworkConfig INSTANCE = new NetworkConfig();
    private volatile int targetId;

    public static NetworkConfig getConfig() {
        return INSTANCE;
    }

    public static NetworkConfig getInstance(Context context) {
        return INSTANCE;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

}
