/*
 * Takes scroll events from the observable web view and enables pull-to-refresh only while the page
 * is scrolled to the very top. It then passes the same offsets on to the container's optional
 * scroll callback.
 */
package com.telnenor.tunion.sdk.container;

import com.telnenor.tunion.sdk.container.web.ObservableWebView;

class ScrollChangedForwarder implements ObservableWebView.OnScrollChangedListener {
    final TUnionContainerView container;

    ScrollChangedForwarder(TUnionContainerView container) {
        this.container = container;
    }

    @Override
    public void onScrollChanged2(int l, int t, int oldl, int oldt) {
        if (container.webView.getScrollY() == 0) {
            container.toolbar.setSwipeEnabled(true);
        } else {
            container.toolbar.setSwipeEnabled(false);
        }

        if (container.scrollCallback != null) {
            container.scrollCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }

}
