/*
 * On each frame, sets the page's left margin from the animator's current value. The animator must
 * produce Integer values, or the cast fails.
 */
package com.alvabex.feature.detail;

import android.animation.ValueAnimator;

class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoDetailPage detail;

    HeightAnimatorListener(VideoDetailPage page) {
        detail = page;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        detail.setLeftMargin(((Integer) valueAnimator.getAnimatedValue()).intValue());
    }
}
