/*
 * Refreshes DiggFragment's list once a delete animation ends, and skips the refresh when the
 * animation was canceled or the fragment's view no longer exists.
 */
package com.alvabex.feature.mine.collect;

import android.animation.Animator;
import android.view.View;

import com.ss.android.article.base.ui.AnimationHelper;

class AnimationEndCallback implements AnimationHelper.AnimationFinishedCallback{
    final DiggFragment owner;

    AnimationEndCallback(DiggFragment diggFragment) {
        owner = diggFragment;
    }
    @Override
    public void onAnimationFinished(View view, Animator animator, boolean isCanceled) {
        if (!isCanceled && owner.isViewCreated()) {
            owner.updateListView();
        }
    }
}
