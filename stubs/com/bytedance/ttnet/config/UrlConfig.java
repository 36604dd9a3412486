// Stand-in for the maker's network client (not served): the url filter, as AppConfig applies it.
package com.bytedance.ttnet.config;

import android.content.Context;

public class UrlConfig {
    private static volatile UrlConfig instance;
    private final Context context;

    private UrlConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UrlConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (UrlConfig.class) {
                if (instance == null) {
                    instance = new UrlConfig(context);
                }
            }
        }
        return instance;
    }

    public String filterUrl(String url) {
        return AppConfig.getInstance(context).filterUrl(url);
    }
}
