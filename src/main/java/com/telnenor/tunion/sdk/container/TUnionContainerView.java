/*
 * A linear layout that builds and hosts a configured web view, wrapped in a swipe-refresh layout
 * when the helper provides one. It exposes navigation, reload and release calls, and each becomes
 * a no-op once the web view is null. Page events flow from the URL client and chrome client to the
 * callback given to setContainerViewClient. The chrome side is wrapped in a proxy that also drives
 * the swipe helper. Scroll events pass through a forwarder that toggles swipe and then calls the
 * stored scroll callback. Activity results go to a result handler fetched from the service
 * locator.
 */
package com.telnenor.tunion.sdk.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.telnenor.tunion.sdk.ServiceLocator;
import com.telnenor.tunion.sdk.container.web.ObservableWebView;
import com.telnenor.tunion.sdk.container.web.ProgressWebChromeClient;
import com.telnenor.tunion.sdk.container.web.SwipeRefreshHelper;
import com.telnenor.tunion.sdk.container.web.UrlWebViewClient;
import com.telnenor.tunion.sdk.container.web.WebCallback;
import com.telnenor.tunion.sdk.service.ResultHandler;
import com.telnenor.tunion.trade.webview.WebContainer;

public class TUnionContainerView extends LinearLayout implements WebContainer {
    /**
     * Package-visible so the proxy, reload and scroll helpers can reach it; release sets it to
     * null.
     */
    ObservableWebView webView;
    /**
     * Holds the swipe-refresh helper whose swipe state and spinner the proxy and scroll forwarder
     * change.
     */
    SwipeRefreshHelper toolbar;

    private ProgressWebChromeClient chromeClient;
    private UrlWebViewClient webViewClient;
    private ResultHandler resultHandler;
    /**
     * Optional receiver of scroll offsets, read by the scroll forwarder on every scroll; null
     * means no receiver.
     */
    ScrollChangedCallback scrollCallback;

    public TUnionContainerView(Activity activity) {
        super(activity);
        initViews(activity);
    }

    public TUnionContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (null == context) {
            return;
        }

        // When inflated from XML, views are built only for an Activity context. With any other
        // context every field stays null and each web call falls back to its null guard.
        if (context instanceof Activity) {
            initViews((Activity) context);
        }
    }

    private void initViews(Activity activity) {
        // The result handler is fetched first because the URL client constructor receives it.
        resultHandler = ServiceLocator.getInstance().get(ResultHandler.class);

        toolbar = new SwipeRefreshHelper(activity);

        webView = new ObservableWebView(activity);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webViewClient = new UrlWebViewClient(activity, resultHandler, this);
        webView.setWebViewClient(webViewClient);
        chromeClient = new ProgressWebChromeClient();
        webView.setWebChromeClient(chromeClient);
        configureSettings(webView);
        setUserAgent(webView);

        {
            // The scroll listener is attached before any URL is loaded, so the swipe state follows
            // the scroll position from the first page.
            webView.setOnScrollChangedCallback(new ScrollChangedForwarder(this));
        }

        // The web view goes inside the swipe layout when one exists, and that layout fills this
        // view. Otherwise the web view is added directly and no reload callback is registered.
        if (toolbar != null
                && toolbar.getSwipeLayout() != null) {

            toolbar.setRefreshCallback(new ReloadCallback(this));
            toolbar.getSwipeLayout().addView(webView, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            addView(toolbar.getSwipeLayout(), new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            addView(webView, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void configureSettings(WebView webView) {
        if (webView != null
                && webView.getSettings() != null) {
            WebSettings settings = webView.getSettings();
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(false);

            settings.setDomStorageEnabled(true);
            // The app cache is capped at 1024 * 1024 * 8 = 8,388,608 bytes, that is 8 MB.
            settings.setAppCacheMaxSize(1024 * 1024 * 8);
            // getDir creates the app-private "cache" directory if it does not exist yet.
            settings.setAppCachePath(webView.getContext().getDir("cache", Context.MODE_PRIVATE).getPath());
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setSavePassword(false);
            settings.setUseWideViewPort(false);

            settings.setJavaScriptEnabled(true);

        }
    }

    private void setUserAgent(WebView webView) {
        if (webView == null
                || webView.getSettings() == null) {
            return;
        }

        WebSettings settings = webView.getSettings();

        String userAgent = settings.getUserAgentString();
        // Example: a default agent X becomes "X S", where S is the locator's agent. If X already
        // contains S it is kept unchanged, and an empty default is replaced by S alone.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = ServiceLocator.getInstance().getUserAgent();
        } else if (!userAgent.contains(ServiceLocator.getInstance().getUserAgent())) {
            userAgent += (" " + ServiceLocator.getInstance().getUserAgent());
        }

        settings.setUserAgentString(userAgent);

    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void goBack() {
        // Back and forward act only when history allows, so a click at either end of history does
        // nothing.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    public void goForward() {
        if (webView != null && webView.canGoForward()) {
            webView.goForward();
        }
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    public boolean canGoBack() {
        return webView != null ? webView.canGoBack() : false;
    }

    public boolean canGoForward() {
        return webView != null ? webView.canGoForward() : false;
    }

    @Override
    public String getUrl() {
        return webView != null ? webView.getUrl() : null;
    }

    @Override
    public void release() {
        // After destroy the field is nulled, so every later web call is skipped and getUrl returns
        // null.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    public boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns whether the handler consumed the result; returns false when the locator supplied
        // no handler.
        return resultHandler != null ? resultHandler.handleResult(requestCode, resultCode, data) : false;
    }

    public void setContainerViewClient(WebCallback callback) {
        // The chrome client gets the callback wrapped in a proxy so titles and progress also
        // adjust the swipe helper, while the URL client gets it unwrapped. The proxy tolerates a
        // null callback.
        if (chromeClient != null) {
            chromeClient.setCallback(new ContainerClientProxy(this, callback));
        }

        if (webViewClient != null) {
            webViewClient.setCallback(callback);
        }
    }

    public void setOnScrollChangedCallback(ScrollChangedCallback callback) {
        this.scrollCallback = callback;
    }

    public void setAdzoneId(String adzoneId) {
        // Both this setter and setBackUrl are ignored when the views were never built, because the
        // URL client is then null.
        if (webViewClient != null) {
            webViewClient.setSourceUrl(adzoneId);
        }
    }

    public void setBackUrl(String backUrl) {
        if (webViewClient != null) {
            webViewClient.setPageParam(backUrl);
        }
    }

    /**
     * The value is discarded; the agent is set once in initViews from the locator, and
     * getUserAgent always returns null.
     */
    public void setUserAgent(String ua) {
        //do nothing
    }

    public String getUserAgent() {
        return null;
    }

    public interface ScrollChangedCallback {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
