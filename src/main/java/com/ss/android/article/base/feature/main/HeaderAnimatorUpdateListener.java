/*
 * Copies each frame of an integer ValueAnimator into XGHeaderBehavior's mLastTranslationY and the
 * XGAppBarLayout offset, keeping both in step while the header animates.
 */
package com.ss.android.article.base.feature.main;

import android.animation.ValueAnimator;

import com.ss.android.article.base.ui.XGAppBarLayout;

class HeaderAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final XGHeaderBehavior behavior;
    final XGAppBarLayout layout;

    HeaderAnimatorUpdateListener(XGHeaderBehavior xGHeaderBehavior, XGAppBarLayout xGAppBarLayout) {
        this.behavior = xGHeaderBehavior;
        this.layout = xGAppBarLayout;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires an animator that produces Integer values, as ValueAnimator.ofInt does;
        // float values would throw ClassCastException.
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        this.behavior.mLastTranslationY = intValue;
        this.layout.updateOffset(intValue);
    }
}
