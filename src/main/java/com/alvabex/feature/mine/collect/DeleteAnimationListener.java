/*
 * Finishes a row's delete animation. It drops the row's CellRef from DiggFragment's list, rebuilds
 * the date headers and shows the empty state when nothing is left, then hands over to the
 * superclass, which was built with the animated view and the finished callback.
 */
package com.alvabex.feature.mine.collect;

import android.animation.Animator;
import android.view.View;

import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.AnimationHelper;
import com.ss.android.article.base.utils.DateHeaderUtils;

class DeleteAnimationListener extends AnimationHelper.AnimationEndListener {
    final DiggFragment owner;
    final View view;
    final CellRef cellRef;

    DeleteAnimationListener(DiggFragment diggFragment, View animView, AnimationHelper.AnimationFinishedCallback animationFinishedCallback, View view, CellRef cellRef) {
        super(animView, animationFinishedCallback);
        owner = diggFragment;
        this.view = view;
        this.cellRef = cellRef;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // If the fragment has lost its list or its list view, nothing runs, including the
        // superclass handling.
        if (owner.cellRefs != null && owner.listView != null) {
            // Resets alpha to 1 so the view does not keep whatever opacity the animation left it
            // at.
            view.setAlpha(1.0F);
            owner.cellRefs.remove(cellRef);
            DateHeaderUtils.insertDateHeaders(owner.cellRefs);
            if (owner.cellRefs.isEmpty()) {
                AppSettings.getInstance().isUserPlayVideoBefore.setValue(Integer.valueOf(0));
                owner.listView.showNoData(2);
            }
            super.onAnimationEnd(animator);
        }
    }
}
