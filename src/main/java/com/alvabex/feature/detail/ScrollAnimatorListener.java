/*
 * Forwards each Float frame of an animator to the page's updateZoomFrame, together with the view,
 * the container, the from and to values and the end fraction captured at construction. The
 * animator must produce Float values.
 */
package com.alvabex.feature.detail;

import android.animation.ValueAnimator;
import android.view.View;

import com.ss.android.common.ui.view.VideoContainerLayout;

class ScrollAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoDetailPage detail;
    final View view;
    final VideoContainerLayout container;
    final int fromValue;
    final int toValue;
    final float endFraction;

    ScrollAnimatorListener(VideoDetailPage page, View view, VideoContainerLayout container, int from, int to, float endFraction) {
        detail = page;
        this.view = view;
        this.container = container;
        fromValue = from;
        toValue = to;
        this.endFraction = endFraction;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        detail.updateZoomFrame(view, container, fromValue, toValue, animatedValue, endFraction);
    }
}
