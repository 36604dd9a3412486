/*
 * Listener on a DiggAnimationView's scale-in. It makes the view visible when the scale-in starts
 * and chains the combined scale-out and fade set when it ends.
 */
package com.alvabex.feature.littlevideo.detail.comment.widget;

import android.view.View;
import android.view.animation.Animation;

class DiggScaleListener implements Animation.AnimationListener {
    final DiggAnimationView view;

    DiggScaleListener(DiggAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reads the package-private animationSet field directly. The set's own listener is
        // attached in DiggAnimationView.initView.
        view.startAnimation(view.animationSet);
    }
}
