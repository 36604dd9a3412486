/*
 * Moves the category tab strip back to its resting horizontal position when an animation finishes,
 * by clearing its X translation.
 */
package com.ss.android.module.feed.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TabStripResetListener extends AnimatorListenerAdapter {
    final CategoryTabStrip tabStrip;

    TabStripResetListener(CategoryTabStrip strip) {
        this.tabStrip = strip;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        tabStrip.setTranslationX(0f);
    }
}
