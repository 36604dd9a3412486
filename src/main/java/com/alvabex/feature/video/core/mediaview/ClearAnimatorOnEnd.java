/*
 * When the danmu block animation ends, clears the host's reference to it and posts a progress
 * reset to the main thread.
 */
package com.alvabex.feature.video.core.mediaview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ss.android.common.app.BaseApplication;

class ClearAnimatorOnEnd extends AnimatorListenerAdapter {
    final MediaViewLayout host;
    ClearAnimatorOnEnd(MediaViewLayout host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the reference first means a later StartAnimatorRunnable finds no animator and
        // starts nothing.
        this.host.danmuBlockAnimator = null;
        BaseApplication.getMainHandler().post(new ClearAnimatorRunnable(this));
    }
}
