/*
 * Sets the LateView GONE when the animator ends, which also happens when the animator is
 * cancelled.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LateViewHideListener extends AnimatorListenerAdapter {
    final LateView owner;

    LateViewHideListener(LateView lateView) {
        this.owner = lateView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.owner.setVisibility(View.GONE);
    }
}
