/*
 * Relays a web view's scroll reports to the detail scroll view. Child scrolls pass through
 * unchanged, while offsets are scaled to 60% and truncated toward zero, so 25 becomes 15 and -7
 * becomes -4.
 */
package com.alvabex.feature.detail.view;

class WebViewScrollCallback implements ScrollCallback<MyWebViewV9> {

    final DetailScrollView scrollView;

    WebViewScrollCallback(DetailScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onChildScroll(MyWebViewV9 source, int scrollY,
                              boolean fromWebView, int visibleHeight, int totalHeight) {
        scrollView.onChildScroll(source, scrollY, fromWebView, visibleHeight, totalHeight);
    }

    @Override
    public void onScrollOffset(int offset, boolean fromWebView) {
        scrollView.scrollByOffset((int) (offset * 0.6f));
    }
}
