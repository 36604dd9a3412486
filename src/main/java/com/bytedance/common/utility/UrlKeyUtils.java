package com.bytedance.common.utility;

public final class UrlKeyUtils {
    private UrlKeyUtils() {
    }

    /** Cache key of a URL or URI: its MD5 hex. */
    public static String toKey(String url) {
        return DigestUtils.md5Hex(url);
    }
}
