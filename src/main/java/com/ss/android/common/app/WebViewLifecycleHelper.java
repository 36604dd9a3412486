package com.ss.android.common.app;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

/** Pauses and destroys web views with the workarounds that WebViewTweaks switches on. */
public class WebViewLifecycleHelper {

    public static void pauseWebView(Context context, WebView webView) {
        if (webView == null) {
            return;
        }
        webView.onPause();
        if (WebViewTweaks.sDeviceMotion > 0 && context instanceof Activity && ((Activity) context).isFinishing()) {
            // Stops the page's sensor and timer work for good once the host is going away.
            webView.pauseTimers();
        }
        if (WebViewTweaks.sDrawingCache > 0) {
            webView.setDrawingCacheEnabled(false);
        }
    }

    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        if (WebViewTweaks.sWebViewBug > 0) {
            webView.loadUrl("about:blank");
        }
        webView.destroy();
    }
}
