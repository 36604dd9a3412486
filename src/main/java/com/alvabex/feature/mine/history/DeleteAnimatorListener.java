/*
 * Finishes the fade-and-collapse removal of one history row. When the animator set ends, it
 * restores the row's opacity and drops the cell from the fragment's list. It then rebuilds the
 * date headers and shows the empty state once no cells remain.
 */
package com.alvabex.feature.mine.history;

import android.animation.Animator;
import android.view.View;

import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.AnimationHelper;
import com.ss.android.article.base.utils.DateHeaderUtils;

class DeleteAnimatorListener extends AnimationHelper.AnimationEndListener
{
    final PlayHistoryFragment owner;
    final View itemView;
    final CellRef cell;

    DeleteAnimatorListener(PlayHistoryFragment fragment, View view, AnimationHelper.AnimationFinishedCallback animationfinishedcallback, View animatedView, CellRef cellRef)
    {
        super(view, animationfinishedcallback);
        owner = fragment;
        itemView = animatedView;
        cell = cellRef;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        if (owner.cellRefs != null && owner.listView != null)
        {
            // The delete animation faded this row to zero, so opacity is reset before the list can
            // reuse the view.
            itemView.setAlpha(1.0F);
            owner.cellRefs.remove(cell);
            DateHeaderUtils.insertDateHeaders(owner.cellRefs);
            if (owner.cellRefs.isEmpty())
            {
                AppSettings.getInstance().isUserPlayVideoBefore.setValue(Integer.valueOf(0));
                owner.listView.showNoData(2);
            }
            // The base end handling, which received the finish callback in the constructor, is
            // skipped when the fragment's data or list is gone.
            super.onAnimationEnd(animation);
        }
    }
}
