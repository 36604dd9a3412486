// Stand-in for the maker's network client (not served): hosts that fell back from https to http, kept in
// SharedPreferences, and the url filter that applies them.
package com.bytedance.ttnet.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public class AppConfig {
    private static volatile AppConfig instance;
    private final SharedPreferences prefs;
    private final Set<String> httpHosts = new HashSet<>();

    private AppConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ttnet_app_config", Context.MODE_PRIVATE);
        load();
    }

    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig(context);
                }
            }
        }
        return instance;
    }

    public static AppConfig peek() {
        return instance;
    }

    synchronized void load() {
        httpHosts.clear();
        httpHosts.addAll(prefs.getStringSet("http_fallback_hosts", new HashSet<String>()));
    }

    /** Later https urls of this url's host are sent over http. */
    public synchronized void handleHttpsFallback(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host != null && httpHosts.add(host)) {
            prefs.edit().putStringSet("http_fallback_hosts", new HashSet<>(httpHosts)).apply();
        }
    }

    public synchronized String filterUrl(String url) {
        if (url == null || !url.startsWith("https://")) {
            return url;
        }
        String host = Uri.parse(url).getHost();
        if (NetConfig.forceHttp || NetworkConfig.forceVideoUseHttp || httpHosts.contains(host)) {
            return "http://" + url.substring("https://".length());
        }
        return url;
    }

    /** A switch of the server-side network config; false when this install never got one. */
    public boolean isEnabled(String key) {
        return prefs.getBoolean(key, false);
    }
}
