/*
 * Feeds each frame of an integer animation into the video controller's layout height.
 */
package com.alvabex.feature.detail;

import android.animation.ValueAnimator;

class ControllerAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoDetailContentView host;

    ControllerAnimatorListener(VideoDetailContentView videodetailcontentview) {
        host = videodetailcontentview;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does, or this cast
        // fails.
        VideoLayoutUtils.fitLayoutHeight(host.getVideoController(), ((Integer) valueanimator.getAnimatedValue()).intValue());
    }
}
