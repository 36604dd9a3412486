/*
 * Chains animations: when the watched animation ends, it starts the host's titleShowAnimator if
 * one is set at that moment.
 */
package com.alvabex.feature.video.core.mediaview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class StartAnimatorOnEnd extends AnimatorListenerAdapter {
    final MediaViewLayout host;

    StartAnimatorOnEnd(MediaViewLayout host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.host.titleShowAnimator != null) {
            this.host.titleShowAnimator.start();
        }
    }
}
