/*
 * Connects the GIF library callback to the splash activity: both callback methods call
 * onGifFinished, which either closes the splash or marks it to close later.
 */
package com.ss.android.newmedia.activity;

class SplashGifCallback implements pl.droidsonroids.gif.h {

    final SplashAdActivity splashActivity;

    SplashGifCallback(SplashAdActivity activity) {
        this.splashActivity = activity;
    }

    @Override
    public void a() {
        splashActivity.onGifFinished();
    }

    @Override
    public void b() {
        splashActivity.onGifFinished();
    }
}
