package com.ss.android.article.base.feature.concern.feed;

/**
 * Runnable that shows the fragment's feed when run.
 */
class FragmentRefreshRunnable implements Runnable {

    final TabFollowBottomFragment fragment;

    FragmentRefreshRunnable(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setFeedVisibility(true, false);
    }
}
