/*
 * Animator callback that, when the hide animation ends, finishes hiding the preset view by running
 * the base hideTips with the stored keepContent flag.
 */
package com.ss.android.danmaku.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DanmuPresetDismissListener extends AnimatorListenerAdapter {
    final DanmuPresetView presetView;
    final boolean keepContent;

    DanmuPresetDismissListener(DanmuPresetView presetView, boolean keepContent) {
        this.presetView = presetView;
        this.keepContent = keepContent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.presetView.callSuperHideTips(this.keepContent);
    }
}
