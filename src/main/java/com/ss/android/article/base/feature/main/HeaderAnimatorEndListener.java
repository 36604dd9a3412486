/*
 * Finishes a header animation on XGHeaderBehavior. It stores the target offset as the behavior's
 * last translation and pushes the same offset to the XGAppBarLayout.
 */
package com.ss.android.article.base.feature.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ss.android.article.base.ui.XGAppBarLayout;

class HeaderAnimatorEndListener extends AnimatorListenerAdapter {
    final XGHeaderBehavior behavior;
    final XGAppBarLayout layout;
    final int targetOffset;

    HeaderAnimatorEndListener(XGHeaderBehavior xGHeaderBehavior, int targetOffset, XGAppBarLayout xGAppBarLayout) {
        this.behavior = xGHeaderBehavior;
        this.targetOffset = targetOffset;
        this.layout = xGAppBarLayout;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public void onAnimationCancel(Animator animator) {
        onAnimationEnd(animator);
    }

    @Override // android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animator) {
        this.behavior.mLastTranslationY = this.targetOffset;
        this.layout.updateOffset(this.targetOffset);
    }
}
