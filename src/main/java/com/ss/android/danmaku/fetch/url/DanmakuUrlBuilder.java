/*
 * Holds static host, path, timeout and text size values, and builds the comment list URL by
 * appending query parameters to a base URL.
 */
package com.ss.android.danmaku.fetch.url;

import com.bytedance.common.utility.StringUtils;

public class DanmakuUrlBuilder {
    public static String host = "";
    public static String path = "";
    public static long defaultTimeout = 5000L;

    public static int textSizeSmall = 13;
    public static int textSizeLarge = 15;

    /**
     * 弹幕获取请求URL
     */
    public static String buildUrl(String url, long startTime, long endTime, long itemId) {
        // Returns null unless url is non-empty, itemId is positive and startTime is at least 0.
        // For example, item 42, start 0 and end 0 give url?item_id=42&start_time=0, because
        // end_time is added only when endTime is positive.
        String fullUrl = null;
        if (!StringUtils.isEmpty(url)) {
            StringBuffer sb = new StringBuffer(url);
            if (itemId > 0) {
                sb.append("?item_id=");
                sb.append(itemId);
                if (startTime >= 0) {
                    sb.append("&start_time=");
                    sb.append(startTime);
                    if (endTime > 0) {
                        sb.append("&end_time=");
                        sb.append(endTime);
                    }
                    fullUrl = sb.toString();
                }
            }
        }

        return fullUrl;
    }
}
