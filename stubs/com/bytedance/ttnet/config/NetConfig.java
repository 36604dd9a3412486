// Stand-in for the maker's network client (not served): reloads the stored network config.
package com.bytedance.ttnet.config;

import android.content.Context;

public class NetConfig {
    /** Debug switch: send https urls over http. */
    public static volatile boolean forceHttp;
    private static volatile NetConfig instance;
    private final Context context;

    private NetConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NetConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (NetConfig.class) {
                if (instance == null) {
                    instance = new NetConfig(context);
                }
            }
        }
        return instance;
    }

    public void refresh() {
        AppConfig.getInstance(context).load();
    }
}
