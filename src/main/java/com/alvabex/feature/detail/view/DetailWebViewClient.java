/*
 * Relays WebView page events (start, finish, errors, URL overrides, visited history) to a
 * DetailWebClient host held by weak reference, on top of its base class's handling. It also clears
 * back/forward history once, when the page whose original URL was stored in the view's
 * clear-history tag reaches history. It tells the host whether a history update is the first one
 * for that WebView.
 */
package com.alvabex.feature.detail.view;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.bytedance.article.common.util.UrlUtils;
import com.bytedance.common.utility.Logger;
import com.alvabex.feature.detail.DetailWebClient;
import com.alvabex.feature.detail.activity.NewDetailActivity;
import com.ss.android.article.base.feature.app.helper.NoNetworkWebViewClient;
import com.ss.android.article.base.feature.app.jsbridge.ArticleJsBridge;
import com.ss.android.newmedia.util.DownloadUtils;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;

public class DetailWebViewClient extends NoNetworkWebViewClient {

    private static final String TAG = NewDetailActivity.TAG;

    /**
     * Volatile, so a value written on one thread is visible to callbacks on another; only the
     * setter writes it here.
     */
    protected volatile String mCurrentUrl = null;
    protected final WeakReference<DetailWebClient> mHost;

    public DetailWebViewClient(DetailWebClient base) {
        mHost = new WeakReference<DetailWebClient>(base);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Only non-http URLs are logged, and only when debug logging is on.
        if (Logger.debug() && !UrlUtils.isHttpUrl(url)) {
            Logger.d(TAG, "onLoadResource " + url);
        }
        DetailWebClient listener = mHost.get();
        ArticleJsBridge webConfig = null;
        if (listener != null) webConfig = listener.getWebConfig();

        if (webConfig != null) {
            try {
                webConfig.onLoadResource(url);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);

        DetailWebClient activity = mHost.get();
        if (activity != null) activity.onPageStarted(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DetailWebClient listener = mHost.get();

        // With the host gone, false lets the WebView load the URL itself.
        return listener != null ? listener.shouldOverrideUrl(view, url) : false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        DetailWebClient listener = mHost.get();
        if (listener != null) listener.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        DetailWebClient activity = mHost.get();
        if (activity != null) activity.onPageFinished(webView, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);

        if (Logger.debug()) {
            Logger.v(TAG, "doUpdateVisitedHistory " + url + " " + isReload);
        }

        DownloadUtils.logWebViewState(view, TAG, "updateHistory");

        // Clears history only once: when the original URL matches the value stored under
        // webview_clear_history_key, back/forward entries are dropped and the tag is removed, so
        // later updates leave history alone.
        String originUrl = view.getOriginalUrl();
        if (originUrl != null && originUrl.equals(view.getTag(R.id.webview_clear_history_key))) {
            if (view.canGoBack() || view.canGoForward())
                view.clearHistory();
            view.setTag(R.id.webview_clear_history_key, null);

            DownloadUtils.logWebViewState(view, TAG, "updateHistory-clear");
        }

        DetailWebClient listener = mHost.get();

        if (listener != null) {
            // The last argument is true only on the first history update for this WebView, because
            // the tag is set to Boolean.TRUE afterwards; the != compares against that same
            // instance.
            listener.onUpdateVisitedHistory(view, url, isReload, view.getTag(R.id.webview_history_key) != Boolean.TRUE);
        }

        view.setTag(R.id.webview_history_key, Boolean.TRUE);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
    }

    public void setCurrentUrl(String currentUrl) {
        this.mCurrentUrl = currentUrl;
    }
}
