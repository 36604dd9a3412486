/*
 * On each frame, passes the animator's Integer value as the target height to
 * VideoLayoutUtils.fitLayoutHeight. That call skips frames with no controller or layout, and
 * frames where the height has not changed.
 */
package com.alvabex.feature.detail;

import android.animation.ValueAnimator;

class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoDetailPage detail;

    ProgressAnimatorListener(VideoDetailPage page) {
        detail = page;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        VideoLayoutUtils.fitLayoutHeight(detail.getVideoController2(), ((Integer) animator.getAnimatedValue()).intValue());
    }
}
