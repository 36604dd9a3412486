package com.ss.android.newmedia.activity;

import android.view.View;

import com.ss.android.ad.model.AdInfo;

class SplashAdJumpClickListener implements View.OnClickListener {

    final SplashAdActivity activity;
    final AdInfo ad;

    SplashAdJumpClickListener(SplashAdActivity activity, AdInfo ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        activity.onSkipClicked(ad);
    }
}
