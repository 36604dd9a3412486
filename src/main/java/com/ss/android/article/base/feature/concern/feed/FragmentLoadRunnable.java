/*
 * A Runnable bound to the follow fragment. It acts only while the pull refresh controller exists
 * and the fragment's view is still valid, so a late run does nothing.
 */
package com.ss.android.article.base.feature.concern.feed;

/**
 * Hides the refresh tip shown above the follow list.
 */
class FragmentLoadRunnable implements Runnable {
    final TabFollowBottomFragment fragment;

    FragmentLoadRunnable(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mPullRefreshController != null && fragment.isViewValid()) {
            fragment.mPullRefreshController.hideNotify(fragment.mListview);
        }
    }
}
