/*
 * When the box's pop-in finishes, posts a StartScaleDownRunnable on the holder's WeakHandler to
 * start the shrink 1500 ms later; nothing is scheduled when the handler is null.
 */
package com.alvabex.feature.fantasy.feature.question;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScaleUpEndListener extends AnimatorListenerAdapter {
    final QuestionItemHolder holder;

    ScaleUpEndListener(QuestionItemHolder holder) {
        this.holder = holder;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        if (this.holder.handler != null) {
            this.holder.handler.postDelayed(new StartScaleDownRunnable(this), 1500L);
        }
    }
}
