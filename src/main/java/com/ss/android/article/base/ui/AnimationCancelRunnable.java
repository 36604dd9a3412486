/*
 * Runs on the main thread after an animation watched by an AnimationEndListener is cancelled. It
 * returns the holder's view to content height and reports the animator to the holder's finish
 * callback with cancelled set to true.
 */
package com.ss.android.article.base.ui;

import android.animation.Animator;
import android.view.ViewGroup;

class AnimationCancelRunnable implements Runnable {

    final AnimationHelper.AnimationEndListener holder;
    final Animator animator;

    AnimationCancelRunnable(AnimationHelper.AnimationEndListener holder, Animator animator) {
        this.holder = holder;
        this.animator = animator;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams layoutParams = this.holder.view.getLayoutParams();
        // WRAP_CONTENT undoes the fixed height the animation left behind.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.holder.view.setLayoutParams(layoutParams);
        // The callback is optional; with none set, only the height reset happens.
        if (this.holder.finishCallback != null) {
            this.holder.finishCallback.onAnimationFinished(this.holder.view, this.animator, true);
        }
    }
}
