/*
 * Reads typed query parameters from a Uri. The given default is returned when the Uri is null, the
 * key is empty, or reading or parsing throws. The *Default variants fix the default at -1 for
 * numbers, an empty string for text and false for booleans.
 */
package com.ss.android.newmedia.util;

import android.net.Uri;
import android.text.TextUtils;

public class UriParamUtils {

    public static int getIntQueryParam(Uri uri, String key, int defaultValue) {

        int value = defaultValue;
        if (uri != null && !TextUtils.isEmpty(key)) {
            try {
                // A missing parameter yields null, and Integer.valueOf(null) throws
                // NumberFormatException, so the default is kept. The same happens for "abc" or a
                // value beyond int range.
                value = Integer.valueOf(uri.getQueryParameter(key));
            } catch (Exception e) {
                // 忽略 parse error
            }
        }
        return value;
    }

    public static int getIntQueryParamDefault(Uri uri, String key) {
        return getIntQueryParam(uri, key, -1);
    }

    public static long getLongQueryParam(Uri uri, String key, long defaultValue) {
        long value = defaultValue;
        if (uri != null && !TextUtils.isEmpty(key)) {
            try {
                // Same rules as the int version, with long range; for example, "3000000000" parses
                // here but keeps the default in getIntQueryParam.
                value = Long.valueOf(uri.getQueryParameter(key));
            } catch (Exception e) {
                // 忽略 parse error
            }
        }
        return value;
    }

    public static long getLongQueryParamDefault(Uri uri, String key) {
        return getLongQueryParam(uri, key, -1);
    }

    public static String getStringQueryParam(Uri uri, String key, String defaultValue) {
        String value = defaultValue;
        if (uri != null && !TextUtils.isEmpty(key)) {
            try {
                // A missing parameter returns null rather than the default, because
                // getQueryParameter only throws for non-hierarchical URIs.
                value = uri.getQueryParameter(key);
            } catch (Exception e) {
                // 忽略 parse error
            }
        }
        return value;
    }

    public static String getStringQueryParamDefault(Uri uri, String key) {
        return getStringQueryParam(uri, key, "");
    }

    public static Boolean getBooleanQueryParam(Uri uri, String key, boolean defaultValue) {
        boolean value = defaultValue;
        if (uri != null && !TextUtils.isEmpty(key)) {
            try {
                String valueStr = uri.getQueryParameter(key);
                // Only "1" or a case-insensitive "true" gives true. Once the value is read,
                // anything else, including a missing parameter, gives false rather than the
                // default; for example, a default of true with no such key returns false.
                value = "1".equals(valueStr) || Boolean.parseBoolean(valueStr);
            } catch (Exception e) {
                // 忽略 parse error
            }
        }
        return value;
    }

    public static Boolean getBooleanQueryParamDefault(Uri uri, String key) {
        return getBooleanQueryParam(uri, key, false);
    }

}
