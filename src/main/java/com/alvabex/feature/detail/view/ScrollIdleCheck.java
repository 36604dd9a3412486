/*
 * Polls the scroll position to detect when scrolling stops. If getScrollY is unchanged since the
 * last check and a stop listener exists, it clears scrolling and notifies the listener. If the
 * position changed, it records it and reposts scrollCheckTask after scrollCheckDelay.
 */
package com.alvabex.feature.detail.view;

class ScrollIdleCheck implements Runnable {

    final DetailScrollView scrollView;

    ScrollIdleCheck(DetailScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        int currentY = scrollView.getScrollY();
        if (scrollView.lastScrollY == currentY) {
            if (scrollView.scrollStopListener != null) {
                scrollView.scrolling = false;
                scrollView.scrollStopListener.onScrollStopped();
            }
        } else {
            scrollView.lastScrollY = scrollView.getScrollY();
            scrollView.postDelayed(scrollView.scrollCheckTask, scrollView.scrollCheckDelay);
        }
    }
}
