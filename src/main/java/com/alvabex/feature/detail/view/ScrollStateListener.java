/*
 * Handles web view content-size changes while detection is on, the web view is visible, scroll
 * state is 1 and delta is positive; detection is then switched off. If scrollY lies strictly
 * between 0 and the web view height, the web view scrolls by the smaller of delta and scrollY and
 * the outer view returns to 0. For example, scrollY 300 and delta 120 scroll the web view by 120.
 */
package com.alvabex.feature.detail.view;

import android.view.View;

class ScrollStateListener implements MyWebViewV9.WebViewScrollListener {

    final DetailScrollView scrollView;

    ScrollStateListener(DetailScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onContentSizeChanged(int newY, int delta) {
        boolean isPullingDown = delta > 0;
        if (scrollView.contentSizeDetectEnabled &&
                scrollView.webView != null &&
                scrollView.webView.getVisibility() == View.VISIBLE &&
                scrollView.scrollState == 1 &&
                isPullingDown) {
            int scrollY = scrollView.getScrollY();
            // hand the outer scroll offset over to the web view
            if (scrollY > 0 && scrollY < scrollView.getWebViewHeight()) {
                int remind = delta < scrollY ? delta : scrollY;
                scrollView.webView.scrollBy(0, remind);
                scrollView.scrollTo(0, 0);
            }
            scrollView.webView.setDetectContentSize(false);
        }
    }
}
