package com.ss.android.newmedia.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView. interceptEnabled tells its clients whether page requests may be answered
 * from the app's own cache.
 */
public class SSWebView extends WebView {
    public boolean interceptEnabled;

    public SSWebView(Context context) {
        super(context);
    }

    public SSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
