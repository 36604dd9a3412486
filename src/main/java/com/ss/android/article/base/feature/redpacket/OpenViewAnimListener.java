/*
 * Resets the dialog's packet view to full scale once the show pop-in animation ends, so the view
 * rests at exactly 1.0 rather than at whatever value the animation last set.
 */
package com.ss.android.article.base.feature.redpacket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class OpenViewAnimListener extends AnimatorListenerAdapter {

    final RedPacketDialog dialog;

    OpenViewAnimListener(RedPacketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.openView.setScaleX(1.0f);
        dialog.openView.setScaleY(1.0f);
    }
}
