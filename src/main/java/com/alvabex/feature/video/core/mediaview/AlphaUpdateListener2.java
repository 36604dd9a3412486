/*
 * Copies each animated float value onto the alpha of the host's danmakuCount view, so the view
 * fades in step with the animator.
 */
package com.alvabex.feature.video.core.mediaview;

import android.animation.ValueAnimator;

class AlphaUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
    final MediaViewLayout host;
    AlphaUpdateListener2(MediaViewLayout host) {
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an animator that produces Float values.
        Float value = (Float) animation.getAnimatedValue();
        this.host.danmakuCount.setAlpha(value.floatValue());
    }
}
