/*
 * Animator callback that makes the login activity's back image visible as soon as the show
 * animation starts, so the image is on screen while it animates in.
 */
package com.ss.android.account.v2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AccountLoginShowAnimatorListener extends AnimatorListenerAdapter {
    final AccountLoginActivity activity;

    AccountLoginShowAnimatorListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.backImage.setVisibility(View.VISIBLE);
    }
}
