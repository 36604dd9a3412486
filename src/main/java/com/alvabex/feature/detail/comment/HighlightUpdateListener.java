/*
 * Paints each animated alpha as the row background in a fixed blue (30, 136, 229); for example, a
 * midway value of 10 gives argb(10, 30, 136, 229).
 */
package com.alvabex.feature.detail.comment;

import android.animation.ValueAnimator;
import android.graphics.Color;

class HighlightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final HighlightAnimRunnable runnable;

    HighlightUpdateListener(HighlightAnimRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.runnable.viewHolder.itemView.setBackgroundColor(Color.argb(((Integer) animation.getAnimatedValue()).intValue(), 30, 136, 229));
    }
}
