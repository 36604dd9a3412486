/*
 * Splits a URL with Android's Uri into an origin string and an encoded path, and can copy its
 * decoded query parameters into the caller's map.
 */
package com.bytedance.frameworks.baselib.network.http.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.util.Map;

public class UrlUtils {

    /**
     * Splits url into (scheme://host[:port], path) and puts its query parameters into params.
     * Returns null for a url without scheme or host.
     */
    public static Pair<String, String> parseUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
            return null;
        }
        String base = scheme + "://" + host + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
        String path = uri.getEncodedPath();
        if (TextUtils.isEmpty(path)) {
            path = "/";
        }
        if (params != null) {
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                // A name already in params is overwritten, and a repeated name keeps only its
                // first value.
                params.put(name, value != null ? value : "");
            }
        }
        return new Pair<>(base, path);
    }
}
