/*
 * Sets the pull header to the scroll distance's absolute size, then animates it closed over 360ms
 * and resets the pull state when it ends.
 */
package com.ss.android.article.base.ui.pullrefresh;

class ScrollBackRunnable implements Runnable {
    final HeaderScrollListener owner;
    final int distance;

    ScrollBackRunnable(HeaderScrollListener owner, int distance) {
        this.owner = owner;
        this.distance = distance;
    }

    @Override
    public void run() {
        // The height is set directly without cancelling a running animation, and the animateHeader
        // call that follows cancels it and starts from this height.
        owner.pullView.setHeaderHeight(Math.abs(distance));
        owner.pullView.animateHeader(0, 360, 0L, new ScrollBackCallback(this));
    }
}
