package com.bytedance.common.utility;

public final class UrlUtils {
    private UrlUtils() {
    }

    /** File name for a downloaded URL: its MD5 hex. */
    public static String toFileName(String url) {
        return DigestUtils.md5Hex(url);
    }
}
