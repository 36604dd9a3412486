package com.ss.android;

import com.ss.android.newmedia.activity.browser.BrowserFragmentHost;

/**
 * Module that builds the page of the browser activity.
 */
public interface BrowserFragmentProvider {
    BrowserFragmentHost createBrowserFragment();
}
