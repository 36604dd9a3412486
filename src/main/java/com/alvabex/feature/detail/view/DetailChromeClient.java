/*
 * Routes WebView chrome events for a detail page to its host when the host implements
 * DetailWebClient, holding it only weakly so this client does not keep the page alive. Progress
 * and custom-view events go to the host, and console messages and geolocation prompts go to the
 * host's ArticleJsBridge when it has one.
 */
package com.alvabex.feature.detail.view;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.detail.DetailWebClient;
import com.alvabex.feature.detail.ExtendedDetailView;
import com.ss.android.article.base.feature.app.jsbridge.ArticleJsBridge;
import com.ss.android.newmedia.webview.BaseWebChromeClient;

import java.lang.ref.WeakReference;

public class DetailChromeClient extends BaseWebChromeClient {

    /**
     * An empty reference rather than null, so every callback can call get() and simply skip when
     * the host does not implement DetailWebClient or is gone.
     */
    private WeakReference<DetailWebClient> mListener = new WeakReference<DetailWebClient>(null);

    public DetailChromeClient(ExtendedDetailView fragment) {
        // The argument must also be a Fragment, or this cast throws ClassCastException.
        super((Fragment) fragment);
        if (fragment instanceof DetailWebClient) {
            mListener = new WeakReference<DetailWebClient>((DetailWebClient) fragment);
        }
    }

    public void onSelectionStart(WebView webView) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        DetailWebClient listener = mListener.get();
        if (listener != null) listener.onProgressChanged(view, newProgress);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // The debug log includes the line number, but the bridge receives only the message text;
        // any exception the bridge throws is swallowed.
        if (Logger.debug()) {
            Logger.d("DetailActivity", message + " -- line " + lineNumber);

        }
        try {
            DetailWebClient listener = mListener.get();
            ArticleJsBridge webConfig = null;
            if (listener != null) webConfig = listener.getWebConfig();
            if (webConfig != null) webConfig.onConsoleMessage(message);
        } catch (Exception e) {

        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        DetailWebClient listener = mListener.get();
        if (listener != null) listener.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        DetailWebClient listener = mListener.get();
        if (listener != null) listener.onHideCustomView();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // With no host or no bridge, the callback is not invoked here.
        DetailWebClient listener = mListener.get();
        ArticleJsBridge webConfig = null;
        if (listener != null) webConfig = listener.getWebConfig();
        if (webConfig != null) webConfig.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        DetailWebClient listener = mListener.get();
        ArticleJsBridge webConfig = null;
        if (listener != null) webConfig = listener.getWebConfig();
        if (webConfig != null) webConfig.onGeolocationPermissionsHidePrompt();
    }
}
