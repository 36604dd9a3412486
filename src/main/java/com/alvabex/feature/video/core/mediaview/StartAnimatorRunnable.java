/*
 * Starts the host's danmuBlockAnimator when run, if one is set at that moment; otherwise it does
 * nothing.
 */
package com.alvabex.feature.video.core.mediaview;

class StartAnimatorRunnable implements Runnable {
    final MediaViewLayout host;

    StartAnimatorRunnable(MediaViewLayout host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (this.host.danmuBlockAnimator != null) {
            this.host.danmuBlockAnimator.start();
        }
    }
}
