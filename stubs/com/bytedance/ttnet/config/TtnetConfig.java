// Stand-in for the maker's network client (not served): whether the app process was started from an activity.
package com.bytedance.ttnet.config;

import android.content.Context;

public class TtnetConfig {
    private static volatile TtnetConfig instance;
    private volatile boolean fromActivity;

    public static TtnetConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (TtnetConfig.class) {
                if (instance == null) {
                    instance = new TtnetConfig();
                }
            }
        }
        return instance;
    }

    public void setFromActivity(boolean fromActivity) {
        this.fromActivity = fromActivity;
    }
}
