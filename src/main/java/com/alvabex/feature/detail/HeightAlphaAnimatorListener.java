/*
 * On each frame, feeds the animator's Integer value to both setLeftMargin and updateSlideAlpha, so
 * the position and the fade follow the same number.
 */
package com.alvabex.feature.detail;

import android.animation.ValueAnimator;

class HeightAlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoDetailPage detail;

    HeightAlphaAnimatorListener(VideoDetailPage page) {
        detail = page;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        detail.setLeftMargin(((Integer) animator.getAnimatedValue()).intValue());
        detail.updateSlideAlpha(((Integer) animator.getAnimatedValue()).intValue());
    }
}
