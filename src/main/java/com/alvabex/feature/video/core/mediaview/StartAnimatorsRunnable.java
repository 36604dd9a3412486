/*
 * Starts the danmu animation that matches the host's mode: the edit animator set in full screen
 * with share enabled, and the block animator otherwise. The extra animator starts with it only
 * when startSecondary is set and the chosen primary exists.
 */
package com.alvabex.feature.video.core.mediaview;

import android.animation.ObjectAnimator;

class StartAnimatorsRunnable implements Runnable {
    final MediaViewLayout host;
    final boolean startSecondary;
    final ObjectAnimator animator;

    StartAnimatorsRunnable(MediaViewLayout host, boolean startSecondary, ObjectAnimator animator) {
        this.host = host;
        this.startSecondary = startSecondary;
        this.animator = animator;
    }

    @Override
    public void run() {
        // In full screen with share enabled but no edit set, nothing starts, not even the block
        // animator.
        if (this.host.fullscreenShareEnabled && this.host.fullScreen) {
            if (this.host.danmuEditAnimatorSet != null) {
                this.host.danmuEditAnimatorSet.start();
                if (this.startSecondary) {
                    this.animator.start();
                }
            }
        } else if (this.host.danmuBlockAnimator != null) {
            this.host.danmuBlockAnimator.start();
            if (this.startSecondary) {
                this.animator.start();
            }
        }
    }
}
