/*
 * Each run advances the behavior's scroller by one step and maps its current Y onto the anchor
 * view's translationY, clamped between minus the view's height and 0. It then reposts itself on
 * the behavior's handler while the header is still partly hidden. When the header is already fully
 * hidden and the scroller goes past that point, the scroller's remaining velocity is passed to the
 * behavior's recyclerView as a list fling.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

class HeaderFlingRunnable implements Runnable {
    final UgcHeaderScrollingBehavior behavior;

    HeaderFlingRunnable(UgcHeaderScrollingBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void run() {
        // computeScrollOffset returns false once the fling has finished, which ends the repost
        // loop.
        if (this.behavior.scroller.computeScrollOffset()) {
            int currY = this.behavior.scroller.getCurrY();
            View anchorView = this.behavior.getAnchorView();
            if (anchorView != null) {
                // Example: with height 300 and currY -350, the first pass pins translation at -300
                // and reposts. The next pass finds it already pinned and hands off to the list.
                if (currY < -anchorView.getHeight()) {
                    if (anchorView.getTranslationY() != -anchorView.getHeight()) {
                        anchorView.setTranslationY(-anchorView.getHeight());
                        this.behavior.handler.post(this);
                    } else if (this.behavior.recyclerView != null) {
                        // Header fully collapsed: pass the remaining velocity on to the list.
                        this.behavior.recyclerView.fling(0, (int)this.behavior.scroller.getCurrVelocity());
                    }
                } else {
                    anchorView.setTranslationY(Math.min(Math.max(this.behavior.scroller.getCurrY(), -anchorView.getHeight()), 0));
                    // The loop continues only while the scroller is below 0. Reaching 0 or above
                    // means the header is fully shown, so no further frame is posted.
                    if (this.behavior.scroller.getCurrY() < 0) {
                        this.behavior.handler.post(this);
                    }
                }
            }
        }

    }
}
