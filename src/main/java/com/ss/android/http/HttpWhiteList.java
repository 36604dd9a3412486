package com.ss.android.http;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Hosts that the server allows plain http requests to; set from the app settings as a
 * comma-separated list.
 */
public class HttpWhiteList {
    private static final HttpWhiteList INSTANCE = new HttpWhiteList();
    private volatile Set<String> hosts = Collections.emptySet();

    public static HttpWhiteList getInstance(Context context) {
        return INSTANCE;
    }

    public void setWhiteHosts(String whiteHosts) {
        Set<String> set = new HashSet<>();
        if (!TextUtils.isEmpty(whiteHosts)) {
            for (String host : whiteHosts.split(",")) {
                if (host.trim().length() > 0) {
                    set.add(host.trim().toLowerCase());
                }
            }
        }
        hosts = Collections.unmodifiableSet(set);
    }
}
