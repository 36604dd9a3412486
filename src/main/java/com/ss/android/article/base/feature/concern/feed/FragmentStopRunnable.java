package com.ss.android.article.base.feature.concern.feed;

/**
 * Runnable that requests feed data from the fragment when run.
 */
class FragmentStopRunnable implements Runnable {

    final TabFollowBottomFragment fragment;

    FragmentStopRunnable(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestFeedData();
    }
}
