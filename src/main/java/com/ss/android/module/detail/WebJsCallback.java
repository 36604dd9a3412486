package com.ss.android.module.detail;

import android.webkit.WebView;

/**
 * Takes a WebView to bind, then reports ad events, actions and tracking urls.
 */
public interface WebJsCallback {
    void bindWebView(WebView webview);

    void reportEvent(String id, int adId, int logExtra, int adType, int adLabel, String adExtra);

    void reportAction(String id, int logExtra, int adId, String adExtra);

    void reportTrack(String url, String useCookie, long adId, int logExtra);
}
