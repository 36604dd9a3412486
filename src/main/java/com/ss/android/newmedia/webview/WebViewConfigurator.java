/*
 * Works as a small builder: from(context) makes a fresh configurator, setInterceptEnabled returns
 * it for chaining, and apply writes the same settings into each WebView it is given.
 */
package com.ss.android.newmedia.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ss.android.newmedia.AppData;

/**
 * Applies the app's standard WebView settings.
 */
public class WebViewConfigurator {
    private final Context context;
    private boolean interceptEnabled;

    private WebViewConfigurator(Context context) {
        this.context = context;
    }

    public static WebViewConfigurator from(Context context) {
        return new WebViewConfigurator(context);
    }

    public WebViewConfigurator setInterceptEnabled(boolean enabled) {
        this.interceptEnabled = enabled;
        return this;
    }

    public void apply(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Web databases are kept under a private app directory created from the name "webview_db".
        settings.setDatabasePath(context.getDir("webview_db", Context.MODE_PRIVATE).getPath());
        // Media may start playing without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        AppData.inst().applyUserAgent(webView);
        // Only SSWebView carries the intercept flag; other WebViews get every setting except this
        // one.
        if (webView instanceof SSWebView) {
            ((SSWebView) webView).interceptEnabled = interceptEnabled;
        }
    }
}
