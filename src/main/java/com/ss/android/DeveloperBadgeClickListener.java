package com.ss.android;

import android.webkit.WebViewClient;

import com.ss.android.newmedia.activity.browser.BrowserFragmentHost;

/**
 * Module that supplies the browser's web view client and page; it is also the browser fragment
 * provider.
 */
public interface DeveloperBadgeClickListener extends BrowserFragmentProvider {
    WebViewClient createWebViewClient();

    BrowserFragmentHost createFragmentHost();

    @Override
    default BrowserFragmentHost createBrowserFragment() {
        return createFragmentHost();
    }
}
