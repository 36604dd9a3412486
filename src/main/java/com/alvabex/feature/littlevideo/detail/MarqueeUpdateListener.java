/*
 * Animator update listener that scrolls a MarqueeView to the left. It sets the view's translation
 * to startOffset minus textLength times the animated fraction, and wraps forward by one textLength
 * once the offset passes -textLength.
 */
package com.alvabex.feature.littlevideo.detail;

import android.animation.ValueAnimator;

class MarqueeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MarqueeView marqueeView;

    MarqueeUpdateListener(MarqueeView marqueeView) {
        this.marqueeView = marqueeView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animatro) {
        // The view's tag must be a Boolean, since null or any other type throws here. A false tag
        // freezes the view in place.
        if (((Boolean) this.marqueeView.getTag()).booleanValue()) {
            float ratio = animatro.getAnimatedFraction();
            this.marqueeView.offset = this.marqueeView.startOffset - (this.marqueeView.textLength * ratio);
            // Example: startOffset -30, textLength 100 and fraction 0.8 give -110. That is below
            // -100, so the offset becomes -10.
            if (this.marqueeView.offset < (-this.marqueeView.textLength)) {
                this.marqueeView.offset += this.marqueeView.textLength;
            }
            this.marqueeView.setTranslationX(this.marqueeView.offset);
        }
    }
}
