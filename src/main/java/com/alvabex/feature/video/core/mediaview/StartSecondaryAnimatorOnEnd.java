/*
 * When the watched animation ends, starts the host's titleHideAnimator if one is set, chaining the
 * title hide after it.
 */
package com.alvabex.feature.video.core.mediaview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class StartSecondaryAnimatorOnEnd extends AnimatorListenerAdapter {
    final MediaViewLayout host;
    StartSecondaryAnimatorOnEnd(MediaViewLayout host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.host.titleHideAnimator != null) {
            this.host.titleHideAnimator.start();
        }
    }
}
