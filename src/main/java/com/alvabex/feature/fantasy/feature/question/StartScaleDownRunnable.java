/*
 * Starts the holder's hide animator, reached through the listener that posted this runnable 1500
 * ms after the pop-in ended.
 */
package com.alvabex.feature.fantasy.feature.question;

class StartScaleDownRunnable implements Runnable {
    final ScaleUpEndListener listener;

    StartScaleDownRunnable(ScaleUpEndListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listener.holder.hideAnimator.start();
    }
}
