/*
 * Main-thread counterpart of the cancel runnable, used when an animation finishes normally. It
 * restores the holder's view to content height and passes cancelled as false to the finish
 * callback, if one is set.
 */
package com.ss.android.article.base.ui;

import android.animation.Animator;
import android.view.ViewGroup;

class AnimationEndRunnable implements Runnable {
    final AnimationHelper.AnimationEndListener holder;
    final Animator animator;

    AnimationEndRunnable(AnimationHelper.AnimationEndListener holder, Animator animator) {
        this.holder = holder;
        this.animator = animator;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams layoutParams = this.holder.view.getLayoutParams();
        // The view sizes itself to its content again after animating a
        // fixed height.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.holder.view.setLayoutParams(layoutParams);
        // A null callback skips the report; the height reset above still applies.
        if (this.holder.finishCallback != null) {
            this.holder.finishCallback.onAnimationFinished(this.holder.view, this.animator, false);
        }
    }
}
