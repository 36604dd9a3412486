/*
 * SplashCallback whose confirm marks the welcome as accepted before switching to step 2, and whose
 * quit finishes the controller's activity.
 */
package com.ss.android.article.base.feature.splash;

class SplashCallbackAdapter implements SplashController.SplashCallback {
    final SplashController activity;

    SplashCallbackAdapter(SplashController activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.markWelcomeAccepted();
        this.activity.switchStep(2);
    }

    @Override
    public void onQuit() {
        this.activity.activity.finish();
    }
}
