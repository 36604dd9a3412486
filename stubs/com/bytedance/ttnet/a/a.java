// Stand-in for the maker's network client (not served): the app config under its short name, with the
// strategy switches (off unless the stored config turns them on).
package com.bytedance.ttnet.a;

import android.content.Context;

import com.bytedance.ttnet.config.AppConfig;

public final class a {
    private final AppConfig config;

    private a(AppConfig config) {
        this.config = config;
    }

    public static a a(Context context) {
        return new a(AppConfig.getInstance(context));
    }

    public String e(String url) {
        return config.filterUrl(url);
    }

    /** Retry with checksum on the spdy path. */
    public static boolean f() {
        return enabled("spdy_checksum_strategy");
    }

    /** Retry on round-trip failures. */
    public static boolean g() {
        return enabled("rtt_strategy");
    }

    /** Check the response checksum. */
    public static boolean h() {
        return enabled("ttnet_checksum_strategy");
    }

    private static boolean enabled(String key) {
        AppConfig c = AppConfig.peek();
        return c != null && c.isEnabled(key);
    }
}
