/*
 * After an animation ends, snaps the panel layout's vertical translation back to zero unless the
 * animated flag is set, in which case the translation stays as the animation left it.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TranslationResetListener extends AnimatorListenerAdapter {

    final LiveWindowAnimator panel;
    final boolean animated;

    TranslationResetListener(LiveWindowAnimator panel, boolean animated) {
        this.panel = panel;
        this.animated = animated;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!this.animated) {
            this.panel.layout.setTranslationY(0.0f);
        }
    }
}
