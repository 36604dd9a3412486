package com.alvabex.feature.detail;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ss.android.article.base.feature.app.jsbridge.ArticleJsBridge;
import com.ss.android.newmedia.model.UrlContentResult;

/**
 * Callback set for the detail web view. It mirrors WebView client and chrome client events and
 * adds URL-to-request resolution, the JS bridge config and a URL override decision.
 */
public interface DetailWebClient {

    /**
     * interface on progress change
     */
    void onProgressChanged(WebView webView, int progress);

    /**
     * interface on receive error
     */
    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    /**
     * resolve web url to a request
     */
    UrlContentResult resolveRequest(String url);

    /**
     * interface on page started
     */
    void onPageStarted(WebView webView, String url);

    /**
     * interface on page finished
     */
    void onPageFinished(WebView webView, String url);

    /**
     * interface on update visit history
     */
    void onUpdateVisitedHistory(WebView webView, String url, boolean isReload, boolean isFromOpenUrl);

    /**
     * get web config for javascript interface
     */
    ArticleJsBridge getWebConfig();

    /**
     * get whether override url
     */
    boolean shouldOverrideUrl(WebView webView, String url);

    /**
     * on show custom view
     */
    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    /**
     * on hide custom view
     */
    void onHideCustomView();
}
