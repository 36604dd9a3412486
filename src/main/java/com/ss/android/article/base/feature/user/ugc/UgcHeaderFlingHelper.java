/*
 * Hands a list fling over to the header when the list stops at its top. On scroll stop, if the
 * behavior's flinging flag is set and the first visible position is 0 or less, a negative list
 * velocity starts the behavior's scroller from the anchor view's current translation. The
 * behavior's settleRunnable is then posted. The flag is cleared on each stop while it is set, so
 * each fling gives at most one handoff.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.RecyclerViewHelper;
import com.ss.android.common.ui.view.recyclerview.ScrollStateListener;

class UgcHeaderFlingHelper implements ScrollStateListener {
    final UgcHeaderScrollingBehavior behavior;
    final RecyclerView recyclerView;

    UgcHeaderFlingHelper(UgcHeaderScrollingBehavior behavior, RecyclerView recyclerView) {
        this.behavior = behavior;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStopped(int state) {
        if (this.behavior.flinging) {
            this.behavior.flinging = false;
            if (((ExtendRecyclerView)this.recyclerView).getFirstVisiblePosition() <= 0) {
                View anchorView = this.behavior.getAnchorView();
                if (anchorView != null) {
                    float translationY = anchorView.getTranslationY();
                    int velocityY = (int)RecyclerViewHelper.getVelocityY(this.recyclerView);
                    // Only a negative list velocity is handed over. It is negated into a positive
                    // scroller fling starting at the current translation, so that, for example,
                    // -3000 becomes a fling of 3000 that moves Y up toward 0.
                    if (velocityY < 0) {
                        // Hand the remaining upward fling of the list over to the header.
                        this.behavior.scroller.fling(0, (int)translationY, 0, -velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        this.behavior.handler.post(this.behavior.settleRunnable);
                    }
                }
            }
        }

    }

    /**
     * Nothing is needed when scrolling starts; only a stop can trigger a handoff.
     */
    @Override
    public void onScrollStarted(int state) {
    }
}
