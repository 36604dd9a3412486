/*
 * When the fade ends, sets the row background to fully transparent, so the row keeps no background
 * colour from the highlight.
 */
package com.alvabex.feature.detail.comment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

class HighlightAnimListener extends AnimatorListenerAdapter {
    final HighlightAnimRunnable runnable;

    HighlightAnimListener(HighlightAnimRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.runnable.viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
    }
}
