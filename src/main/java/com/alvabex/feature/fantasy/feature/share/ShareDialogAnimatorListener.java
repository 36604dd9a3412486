/*
 * Marks the share dialog as dismissing while its animation runs. At the end it dismisses the
 * dialog without another animation and only then clears the flag, so dismissing stays true until
 * the dialog is gone.
 */
package com.alvabex.feature.fantasy.feature.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShareDialogAnimatorListener extends AnimatorListenerAdapter {
    final ShareDialog dialog;

    ShareDialogAnimatorListener(ShareDialog shareDialog) {
        this.dialog = shareDialog;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.dialog.dismissing = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.dialog.dismissWithoutAnimation();
        this.dialog.dismissing = false;
    }
}
