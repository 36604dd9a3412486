/*
 * Null-checked helpers that load a url or run a script in a WebView; empty text is ignored.
 */
package com.ss.android.common.util;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

public class WebViewUtils {

    public static void loadUrl(WebView webView, String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** Runs the script in the page. */
    public static void loadJs(WebView webView, String js) {
        if (webView == null || TextUtils.isEmpty(js)) {
            return;
        }
        // evaluateJavascript exists from KitKat on; older versions run the script as a javascript:
        // url instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl("javascript:" + js);
        }
    }
}
