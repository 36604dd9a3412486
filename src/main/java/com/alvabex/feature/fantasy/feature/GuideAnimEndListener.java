/*
 * Runs when a guide animation ends and passes a fixed code to FantasyController.getScore; mode 0
 * always passes 1027, and any other mode first dismisses the question tip.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.alvabex.feature.fantasy.FantasyController;

class GuideAnimEndListener extends AnimatorListenerAdapter {
    final GuideLiveRootView owner;
    final int mode;

    GuideAnimEndListener(GuideLiveRootView liveRootView, int i) {
        this.owner = liveRootView;
        this.mode = i;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        int score = 1027;
        if (mode == 0) {
            FantasyController.getInstance().getScore(1027);
        } else {
            this.owner.questionView.dismissTip();
            // An unanswered question switches the code to 1028; an answered one keeps 1027.
            if (!this.owner.questionView.isAnswered()) {
                score = 1028;
            }
            FantasyController.getInstance().getScore(score);
        }
    }
}
