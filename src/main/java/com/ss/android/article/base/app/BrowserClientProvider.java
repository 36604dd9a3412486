/*
 * DeveloperBadgeClickListener handed out by BrowserClientFactory. Each call builds a new object, a
 * NoNetworkWebViewClient for the WebView or a WebBridgeFragment as the browser fragment host, so
 * nothing is shared between callers.
 */
package com.ss.android.article.base.app;

import android.webkit.WebViewClient;

import com.ss.android.DeveloperBadgeClickListener;
import com.ss.android.article.base.feature.app.helper.NoNetworkWebViewClient;
import com.ss.android.article.base.feature.app.helper.WebBridgeFragment;
import com.ss.android.newmedia.activity.browser.BrowserFragmentHost;

class BrowserClientProvider implements DeveloperBadgeClickListener {

    final BrowserClientFactory factory;

    BrowserClientProvider(BrowserClientFactory factory) {
        this.factory = factory;
    }

    @Override
    public WebViewClient createWebViewClient() {
        return new NoNetworkWebViewClient();
    }

    @Override
    public BrowserFragmentHost createFragmentHost() {
        return new WebBridgeFragment();
    }
}
