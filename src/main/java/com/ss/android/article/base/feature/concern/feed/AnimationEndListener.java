package com.ss.android.article.base.feature.concern.feed;

import android.animation.Animator;
import android.view.View;

import com.ss.android.article.base.ui.AnimationHelper;

class AnimationEndListener implements AnimationHelper.AnimationFinishedCallback {

    final TabFollowBottomFragment fragment;

    AnimationEndListener(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationFinished(View target, Animator animation, boolean canceled) {
        // Canceled animations are ignored. After a finished one, the placeholder flag is
        // recomputed before the refresh, so the refresh sees the current value.
        if (!canceled) {
            if (fragment.feedAdapter != null) {
                fragment.feedAdapter.onItemAnimationEnd(target);
            }
            fragment.hasPlaceholder = fragment.hasPlaceholderCell();
            fragment.refreshCellsIfValid();
        }
    }
}
