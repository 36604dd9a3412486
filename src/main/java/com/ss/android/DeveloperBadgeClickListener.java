package com.ss.android;

import android.webkit.WebViewClient;

import com.ss.android.newmedia.activity.browser.BrowserFragmentHost;

/**
 * Module that supplies the browser's web view client and page.
 */
public interface DeveloperBadgeClickListener {
    WebViewClient createWebViewClient();

    BrowserFragmentHost createFragmentHost();
}
