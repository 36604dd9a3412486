package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The article body's WebView.
 */
public class DetailWebView extends WebView {

    /**
     * Told how far the reader has scrolled, in percent.
     */
    public interface ProgressListener {
        void onProgressChanged(int progress);
    }

    public DetailWebView(Context context) {
        super(context);
    }

    public DetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
