/*
 * Animator callback that sets the login activity's back image to GONE once the hide animation
 * ends, so it no longer takes layout space or touches.
 */
package com.ss.android.account.v2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AccountLoginHideAnimatorListener extends AnimatorListenerAdapter {
    final AccountLoginActivity activity;

    AccountLoginHideAnimatorListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.backImage.setVisibility(View.GONE);
    }
}
