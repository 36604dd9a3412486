/*
 * When an animation ends, hides the question view and hands the screen back to its live root view:
 * the root view's screen mode is set to -1 and then its buffering callback is called.
 */
package com.alvabex.feature.fantasy.feature.question;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideViewListener extends AnimatorListenerAdapter {
    final QuestionView questionView;

    HideViewListener(QuestionView questionView) {
        this.questionView = questionView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        this.questionView.setVisibility(View.GONE);
        this.questionView.liveRootView.setScreenMode(-1);
        this.questionView.liveRootView.onBuffering();
    }
}
