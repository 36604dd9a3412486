/*
 * Bridges the success card's slide-down animation to the real dismissal: when the animation ends
 * it calls SuccessDialog.superDismiss, so the window closes only after the card has finished
 * sliding out.
 */
package com.alvabex.feature.fantasy.feature.success;

import android.view.animation.Animation;

import com.alvabex.feature.fantasy.widget.utils.AnimationEndAdapter;

class DismissAnimationListener extends AnimationEndAdapter {
    final SuccessDialog dialog;

    DismissAnimationListener(SuccessDialog successDialog) {
        this.dialog = successDialog;
    }

    @Override // com.alvabex.feature.fantasy.widget.utils.AnimationEndAdapter, android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        this.dialog.superDismiss();
    }
}
