/*
 * Relays each countdown animation frame to the controller's CountDownListener as the remaining
 * milliseconds.
 */
package com.alvabex.feature.fantasy;

import android.animation.ValueAnimator;

class CountDownUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FantasyController controller;

    CountDownUpdateListener(FantasyController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Counts from total down to 0; 2500 ms into a 10000 ms count this is 7500, and the cast
        // drops the fraction.
        float temp = (Float) animation.getAnimatedValue();
        if(controller.countDownListener != null) {
            controller.countDownListener.onCountDownProgress((long) temp);
        }
    }
}
