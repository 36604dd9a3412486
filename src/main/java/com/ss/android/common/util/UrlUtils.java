package com.ss.android.common.util;

import android.text.TextUtils;
import android.util.Base64;

/** Video urls as the video api returns them, and playback percentages. */
public class UrlUtils {

    /** position as a whole percentage of total, 0 when total is not positive. */
    public static int getPercent(long position, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) Math.max(0, Math.min(100, position * 100 / total));
    }

    /** A plain http(s) url as is; otherwise the url that the base64 text encodes, or null. */
    public static String decodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) {
            return trimmed;
        }
        try {
            String decoded = new String(Base64.decode(trimmed, Base64.DEFAULT), "UTF-8").trim();
            return decoded.startsWith("http://") || decoded.startsWith("https://") ? decoded : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String normalize(String url) {
        return decodeUrl(url);
    }

    public static String normalizeUrl(String url) {
        return decodeUrl(url);
    }

    public static String resolveUrl(String url) {
        return decodeUrl(url);
    }
}
