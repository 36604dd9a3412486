/*
 * Helper for appending query parameters to a URL.
 */
package com.ss.android.message.util;

import android.net.Uri;

import java.util.Map;

public class UrlUtils {

    /**
     * Appends the parameters, URL-encoded, to the query of the url.
     */
    public static String addParams(String url, Map<String, String> params) {
        // A null URL, or null or empty parameters, returns the URL unchanged.
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }
}
