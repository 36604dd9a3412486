/*
 * Runnable that moves its SplashController to step 6 when run and does nothing else.
 */
package com.ss.android.article.base.feature.splash;

class SplashShowAdRunnable implements Runnable {
    final SplashController activity;

    SplashShowAdRunnable(SplashController activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.switchStep(6);
    }
}
