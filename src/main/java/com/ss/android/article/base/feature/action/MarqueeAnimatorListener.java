/*
 * Repeats a text swap on a VideoActionDialog: at the end of each moveAnimator run the moved layout
 * snaps back, the shown text moves to winMoneyText1, newly built text goes to winMoneyText2, and
 * the animator restarts.
 */
package com.ss.android.article.base.feature.action;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;

class MarqueeAnimatorListener extends AnimatorListenerAdapter {
    final VideoActionDialog dialog;

    MarqueeAnimatorListener(VideoActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (dialog.moveLayout != null) {
            dialog.moveLayout.setTranslationY(0.0F);
        }
        // An empty hongbaoText ends the cycle; otherwise the next run waits 2000 ms.
        if (!TextUtils.isEmpty(dialog.hongbaoText)) {
            dialog.winMoneyText1.setText(dialog.hongbaoText);
            dialog.hongbaoText = dialog.buildHongbaoText(dialog.isCompact);
            dialog.winMoneyText2.setText(dialog.hongbaoText);
            if (dialog.moveAnimator != null) {
                dialog.moveAnimator.setStartDelay(2000L);
                dialog.moveAnimator.start();
            }
        }
    }
}
