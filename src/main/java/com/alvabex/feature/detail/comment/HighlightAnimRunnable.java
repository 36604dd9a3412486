/*
 * Starts the highlight fade: alpha runs from 20 down to 0 over 1000 ms, with each frame applied by
 * HighlightUpdateListener and the end handled by HighlightAnimListener.
 */
package com.alvabex.feature.detail.comment;

import android.animation.ValueAnimator;

class HighlightAnimRunnable implements Runnable {
    final CommentViewHolder viewHolder;

    HighlightAnimRunnable(CommentViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{20, 0});
        animator.addUpdateListener(new HighlightUpdateListener(this));
        animator.addListener(new HighlightAnimListener(this));
        animator.setDuration(1000);
        animator.start();
    }
}
