package com.ss.android.article.base.feature.concern.feed;

/**
 * Posted when a load was left pending while the follow list was away: queries the data now.
 */
class FragmentStopRunnable implements Runnable {
    final TabFollowBottomFragment fragment;

    FragmentStopRunnable(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.queryData();
    }
}
