package com.ss.android.newmedia.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The browser user agent: the given WebView's, or the system default, read once and kept.
 */
public class UserAgentHelper {
    private static String userAgent;

    public static synchronized String getUserAgent(Context context, WebView webView) {
        if (userAgent == null) {
            try {
                userAgent = webView != null ? webView.getSettings().getUserAgentString()
                        : WebSettings.getDefaultUserAgent(context);
            } catch (Throwable e) {
                return null;
            }
        }
        return userAgent;
    }
}
