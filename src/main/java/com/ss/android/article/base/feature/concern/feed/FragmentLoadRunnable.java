package com.ss.android.article.base.feature.concern.feed;

/**
 * Runnable that pauses the fragment's refresh controller when run.
 */
class FragmentLoadRunnable implements Runnable {

    final TabFollowBottomFragment fragment;

    FragmentLoadRunnable(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pauseRefreshController();
    }
}
