/*
 * Click handler for the splash skip button: it hides the button, shows a spinning loading view in
 * its place, then notifies the listener's onSkip.
 */
package com.ss.android.ad;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

class SkipClickListener implements View.OnClickListener {
     final SplashVideoView mSplashView;

     SkipClickListener(SplashVideoView splashVideoView) {
        mSplashView = splashVideoView;
    }

    public void onClick(View view) {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        view.setVisibility(View.INVISIBLE);
        mSplashView.mSkipLoadingView.setVisibility(View.VISIBLE);
        // Spins from 0 to 359 degrees around the view's centre in 800 ms; a repeat count of 10
        // gives 11 turns in all, about 8.8 seconds.
        RotateAnimation animation = new RotateAnimation(0.0f, 359.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        animation.setRepeatCount(10);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        mSplashView.mSkipLoadingView.startAnimation(animation);
        if (mSplashView.hasListener()) {
            mSplashView.mListener.onSkip();
        }
    }
}
