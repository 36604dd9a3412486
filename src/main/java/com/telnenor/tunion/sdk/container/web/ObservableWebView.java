/*
 * Extends WebView so scroll position changes can be observed: onScrollChanged lets WebView do its
 * own handling first, then forwards the new and old offsets to a single optional listener.
 */
package com.telnenor.tunion.sdk.container.web;

import android.content.Context;
import android.webkit.WebView;

public class ObservableWebView extends WebView {

    public ObservableWebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scroll changes are handled only by WebView; setting a new listener
        // replaces the previous one.
        if (scrollCallback != null) {
            scrollCallback.onScrollChanged2(l, t, oldl, oldt);
        }
    }

    private OnScrollChangedListener scrollCallback;

    public OnScrollChangedListener getOnScrollChangedCallback() {
        return scrollCallback;
    }

    public void setOnScrollChangedCallback(OnScrollChangedListener mOnScrollChangedCallback) {
        this.scrollCallback = mOnScrollChangedCallback;
    }

    /**
     *  Impl this Interface to observe the Scroll-Event on Webview.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

}
