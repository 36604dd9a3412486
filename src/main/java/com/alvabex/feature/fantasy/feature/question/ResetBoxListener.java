/*
 * After the box's shrink animation ends, hides the box and restores its scale to 1 on both axes.
 * Without the reset, the next time the box is made visible it would still be at the shrunk scale
 * of 0.
 */
package com.alvabex.feature.fantasy.feature.question;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class ResetBoxListener extends AnimatorListenerAdapter {
    final QuestionItemHolder holder;

    ResetBoxListener(QuestionItemHolder holder) {
        this.holder = holder;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        UIUtils.setViewVisibility(this.holder.resurgenceBox, View.GONE);
        this.holder.resurgenceBox.setScaleX(1.0f);
        this.holder.resurgenceBox.setScaleY(1.0f);
    }
}
