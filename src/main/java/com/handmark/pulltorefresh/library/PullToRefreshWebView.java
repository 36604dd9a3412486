/*
 * Base of pull-to-refresh around a WebView subclass. Subclasses build the web view in
 * newRefreshableView, which the final createRefreshableView casts to T. Pulling on over-scroll is
 * always enabled, and whoever owns the page ends the refresh by calling onLoadFinished.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * The pull-to-refresh base of web views.
 */
public abstract class PullToRefreshWebView<T extends WebView> extends PullToRefreshBase<T> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshWebView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshWebView(Context context, Mode mode, LoadingLayoutFactory style) {
        super(context, mode, style);
    }

    /** Creates the web view. */
    protected abstract View newRefreshableView(Context context, AttributeSet attrs);

    /**
     * T erases to WebView, so the cast is checked only against WebView: a subclass returning a
     * non-WebView view throws ClassCastException here.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected final T createRefreshableView(Context context, AttributeSet attrs) {
        return (T) newRefreshableView(context, attrs);
    }

    @Override
    protected boolean isPullToRefreshOverScrollEnabled() {
        return true;
    }

    /**
     * Ends the running refresh through onRefreshComplete; call it once the page has loaded.
     */
    public final void onLoadFinished() {
        onRefreshComplete();
    }
}
