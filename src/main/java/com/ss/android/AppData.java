package com.ss.android;

import com.ss.android.newmedia.activity.browser.BrowserFragmentHost;

/**
 * Service that builds the in-app browser page for the host app.
 */
public interface AppData {
    BrowserFragmentHost createBrowserFragment();
}
