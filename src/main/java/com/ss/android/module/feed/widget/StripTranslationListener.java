/*
 * Turns the entrance animator's value, falling from 1 to 0, into the strip's horizontal offset.
 * position holds the strip width handed over by playEntranceAnimation.
 */
package com.ss.android.module.feed.widget;

import android.animation.ValueAnimator;

class StripTranslationListener implements ValueAnimator.AnimatorUpdateListener {

    final CategoryTabStrip strip;
    final int position;

    StripTranslationListener(CategoryTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float factor = (Float) valueAnimator.getAnimatedValue();

        int translation;
        if (factor >= 0.2f) {
            // From 1 down to 0.2 the strip slides linearly from full width to 0: width 1000 at
            // factor 0.6 gives 500.
            translation = (int) (((factor - 0.2f) / (1.0f - 0.2f)) * position);
        } else {
            // small overshoot past the resting position near the end of the animation
            float elasticOffset = -0.06f * position;
            // Peaks at factor 0.1 with -6% of the width, -60 px for 1000, and returns to 0 at
            // factor 0.
            translation = (int)((1.f - Math.abs((factor - 0.1f) / 0.1f))  * elasticOffset);
        }
        strip.setTranslationX(translation);
    }
}
