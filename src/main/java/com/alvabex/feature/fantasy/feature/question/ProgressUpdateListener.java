/*
 * Copies each animated float from a ValueAnimator into the holder's progress bar, so the bar
 * follows the animator frame by frame; animateProgress attaches one of these to every 0-to-percent
 * animation it starts.
 */
package com.alvabex.feature.fantasy.feature.question;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final QuestionItemHolder holder;

    ProgressUpdateListener(QuestionItemHolder holder) {
        this.holder = holder;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.holder.progressBar.setProgress(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
