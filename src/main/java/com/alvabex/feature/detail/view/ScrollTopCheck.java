/*
 * Runnable that calls updateTopState(false) on the detail scroll view only if the view is at
 * scroll position 0 when it runs.
 */
package com.alvabex.feature.detail.view;

class ScrollTopCheck implements Runnable {

    final DetailScrollView scrollView;

    ScrollTopCheck(DetailScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        if (scrollView.getScrollY() == 0) {
            scrollView.updateTopState(false);
        }
    }
}
