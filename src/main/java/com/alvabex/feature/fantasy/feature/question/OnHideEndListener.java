/*
 * Unmutes the question view's live root view once an animation finishes, and skips the call when
 * no root view is attached.
 */
package com.alvabex.feature.fantasy.feature.question;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class OnHideEndListener extends AnimatorListenerAdapter {
    final QuestionView questionView;

    OnHideEndListener(QuestionView questionView) {
        this.questionView = questionView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        if (this.questionView.liveRootView != null) {
            this.questionView.liveRootView.setMuted(false);
        }
    }
}
