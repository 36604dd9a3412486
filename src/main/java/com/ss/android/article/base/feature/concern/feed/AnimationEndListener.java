package com.ss.android.article.base.feature.concern.feed;

import android.animation.Animator;
import android.view.View;

import com.ss.android.article.base.ui.AnimationHelper;

/**
 * End of the collapse animation of a disliked cell: the collapsed view is given back to the
 * adapter to be reset, the last-read mark is looked up again and the list is rebuilt without the
 * cell. A cancelled animation changes nothing.
 */
class AnimationEndListener implements AnimationHelper.AnimationFinishedCallback {
    final TabFollowBottomFragment fragment;

    AnimationEndListener(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationFinished(View target, Animator animation, boolean canceled) {
        if (canceled) {
            return;
        }
        if (fragment.mFeedAdapter != null) {
            fragment.mFeedAdapter.onViewRecycled2(target);
        }
        fragment.mHasLastReadCell = fragment.hasLastReadCell();
        fragment.refreshListIfValid();
    }
}
