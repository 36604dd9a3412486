/*
 * Plays the tips entrance, a 300 ms horizontal grow.
 */
package com.ss.android.article.base.feature.user.account;

import android.view.animation.ScaleAnimation;

class TipsEnterAnimationRunnable implements Runnable {

    final PerfectInfoTipsView tipsView;

    TipsEnterAnimationRunnable(PerfectInfoTipsView tipsView) {
        this.tipsView = tipsView;
    }

    @Override
    public void run() {
        // X scales from 0.1 to 1.0 while Y stays at 1.0, with the pivot at 10% of the parent's
        // width and 50% of its height, so the tips grows outward from near the left.
        ScaleAnimation animation = new ScaleAnimation(0.1f, 1.0f, 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_PARENT, 0.1f,
                ScaleAnimation.RELATIVE_TO_PARENT, 0.5f);
        animation.setDuration(300L);
        tipsView.startAnimation(animation);
    }
}
