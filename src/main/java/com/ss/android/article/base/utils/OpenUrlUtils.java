package com.ss.android.article.base.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Adds the feed context to an item's open url, so the opened page can log where it came from.
 */
public class OpenUrlUtils {

    /**
     * Adds category_name and, when given, enter_from; keys the url already has are left alone.
     * A url that cannot be parsed is returned unchanged.
     */
    public static String appendCategory(String url, String category, String enterFrom) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            if (!TextUtils.isEmpty(category) && uri.getQueryParameter("category_name") == null) {
                builder.appendQueryParameter("category_name", category);
            }
            if (!TextUtils.isEmpty(enterFrom) && uri.getQueryParameter("enter_from") == null) {
                builder.appendQueryParameter("enter_from", enterFrom);
            }
            return builder.build().toString();
        } catch (Exception e) {
            return url;
        }
    }
}
