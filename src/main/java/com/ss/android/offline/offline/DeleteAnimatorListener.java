/*
 * Finishes a row-delete animation: when it ends, the item leaves the fragment's shared list and
 * the adapter rebinds, before the base end handling runs.
 */
package com.ss.android.offline.offline;

import android.animation.Animator;
import android.view.View;

import com.ss.android.article.base.ui.AnimationHelper;
import com.ss.android.module.offline.OfflineVideoInfo;

class DeleteAnimatorListener extends AnimationHelper.AnimationEndListener {
    final OfflineFragment fragment;
    final OfflineVideoInfo item;
    final View view;

    DeleteAnimatorListener(OfflineFragment fragment, View animatedView, AnimationHelper.AnimationFinishedCallback animationFinishedCallback, View view, OfflineVideoInfo item) {
        super(animatedView, animationFinishedCallback);
        this.fragment = fragment;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The row view was faded to zero, so full opacity is restored in case the list reuses it
        // for another item.
        view.setAlpha(1.0f);
        fragment.items.remove(item);
        fragment.adapter.notifyDataSetChanged();
        super.onAnimationEnd(animation);
    }
}
