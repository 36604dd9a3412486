/*
 * The page fragment contract BrowserActivity uses to auto-load, reload and reach its WebView.
 */
package com.ss.android.newmedia.activity.browser;

import android.webkit.WebView;

public interface BrowserFragmentHost {
    void setAutoLoad(boolean autoLoad);

    boolean isAttached();

    void reload();

    WebView getWebView();
}
