package com.ss.android.article.base.feature.concern.feed;

/**
 * Posted after a pull refresh has loaded: shows the refresh tip above the follow list.
 */
class FragmentRefreshRunnable implements Runnable {
    final TabFollowBottomFragment fragment;

    FragmentRefreshRunnable(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showNotify();
    }
}
