/*
 * Reacts to the end of a feed item animation. Unless the animation was cancelled, it hands the
 * item view to the adapter, recomputes the placeholder flag and tells the list that it changed.
 */
package com.alvabex.feature.feed.list;

import android.animation.Animator;
import android.view.View;

import com.ss.android.article.base.ui.AnimationHelper;

class AnimationEndListener implements AnimationHelper.AnimationFinishedCallback {

    final FeedListFragment presenter;

    AnimationEndListener(FeedListFragment fragment) {
        this.presenter = fragment;
    }

    @Override
    public void onAnimationFinished(View itemView, Animator animator, boolean isCancel) {
        // A cancelled animation leaves the adapter and list state untouched.
        if (!isCancel) {
            if (this.presenter.adapter != null) {
                this.presenter.adapter.onViewRecycled2(itemView);
            }
            this.presenter.hasUnavailableCell = this.presenter.hasPlaceholder();
            this.presenter.notifyListChanged();
        }
    }
}
