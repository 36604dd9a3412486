/*
 * At the end of a danmu block animation, clears the host's animator reference and posts
 * ViewAnimationEndRunnable to the main thread, which reads target and notifyOnEnd from this
 * listener.
 */
package com.alvabex.feature.video.core.mediaview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ss.android.common.app.BaseApplication;

class ViewAnimationEndListener extends AnimatorListenerAdapter {
    final MediaViewLayout host;
    final int target;
    final boolean notifyOnEnd;

    ViewAnimationEndListener(MediaViewLayout host, int target, boolean notifyOnEnd) {
        this.host = host;
        this.target = target;
        this.notifyOnEnd = notifyOnEnd;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.host.danmuBlockAnimator = null;
        BaseApplication.getMainHandler().post(new ViewAnimationEndRunnable(this));
    }
}
