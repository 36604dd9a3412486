/*
 * Both implemented methods make the same onNotifyReady call on SplashController, so the controller
 * cannot tell which of them fired.
 */
package com.ss.android.article.base.feature.splash;

class GifPlaybackListener implements pl.droidsonroids.gif.h {
    final SplashController activity;
    
    GifPlaybackListener(SplashController activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        this.activity.onNotifyReady();
    }

    @Override
    public void b() {
        this.activity.onNotifyReady();
    }
}
