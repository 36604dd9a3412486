/*
 * Closes the detail screen after a fling. It reports the animation start to the layout's scale
 * listener. At the end it reports the visibility state, hides the content view, sets
 * suppressBackground and finishes the activity.
 */
package com.alvabex.feature.littlevideo.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FlingAnimListener extends AnimatorListenerAdapter {
    final SwipeFlingScaleLayout layout;
    final boolean visibleOnEnd;

    FlingAnimListener(SwipeFlingScaleLayout layout, boolean visibleOnEnd) {
        this.layout = layout;
        this.visibleOnEnd = visibleOnEnd;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.layout.scaleListener != null) {
            this.layout.scaleListener.onScaleStateChange(this.visibleOnEnd);
        }
        // These steps run even when no scale listener is set.
        this.layout.contentView.setVisibility(View.INVISIBLE);
        this.layout.suppressBackground = true;
        this.layout.activity.finish();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (this.layout.scaleListener != null) {
            this.layout.scaleListener.onScaleBegin();
        }
    }
}
