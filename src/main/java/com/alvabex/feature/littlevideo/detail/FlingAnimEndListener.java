/*
 * When the animation ends, tells the layout's scale listener that scaling has finished; it does
 * nothing if no listener is set.
 */
package com.alvabex.feature.littlevideo.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FlingAnimEndListener extends AnimatorListenerAdapter {
    final SwipeFlingScaleLayout layout;

    FlingAnimEndListener(SwipeFlingScaleLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.layout.scaleListener != null) {
            this.layout.scaleListener.onScaleFinish();
        }
    }
}
