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

    // ---- The names the JS bridge uses (same parameters as the members above) ----

    /** The page's DOM is ready; the same as bindWebView. */
    default void onDomReady(WebView webView) {
        bindWebView(webView);
    }

    /** The page asks for a native player over a frame; the same as reportEvent. */
    default void playNativeVideo(String vid, int sp, int width, int height, int fullScreen, String callbackId) {
        reportEvent(vid, sp, width, height, fullScreen, callbackId);
    }

    /** The page asks to play a video url; the same as reportAction. */
    default void playVideo(String url, int width, int height, String callbackId) {
        reportAction(url, width, height, callbackId);
    }

    /** The page asks for the comment input; the same as reportTrack. */
    default void showCommentInput(String userName, String text, long commentId, int seq) {
        reportTrack(userName, text, commentId, seq);
    }
}
