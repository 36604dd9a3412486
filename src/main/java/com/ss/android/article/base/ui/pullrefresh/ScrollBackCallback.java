/*
 * When the scroll-back animation completes, sets the list's pull state to 0, which runs the header
 * reset.
 */
package com.ss.android.article.base.ui.pullrefresh;

class ScrollBackCallback implements PullRefreshRecyclerView.OnAnimationEndListener {
    final ScrollBackRunnable parent;

    ScrollBackCallback(ScrollBackRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd() {
        parent.owner.pullView.setState(0);
    }
}
