package com.bytedance.frameworks.baselib.network.http.util;

import android.util.Pair;

import java.util.Map;

/** Short name of UrlUtils.parseUrl. */
public class k extends UrlUtils {

    public static Pair<String, String> a(String url, Map<String, String> params) {
        return parseUrl(url, params);
    }
}
