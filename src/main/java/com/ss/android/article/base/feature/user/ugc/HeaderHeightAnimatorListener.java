/*
 * Receives each ARGB color produced by the 400 ms animator in animateHeaderBackground and applies
 * it through setHeaderBackground. This paints the header background and title bar together.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.animation.ValueAnimator;

class HeaderHeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final UgcHeaderController header;

    HeaderHeightAnimatorListener(UgcHeaderController header) {
        this.header = header;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        this.header.setHeaderBackground((Integer)animator.getAnimatedValue());
    }
}
