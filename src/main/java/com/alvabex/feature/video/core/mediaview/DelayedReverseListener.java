/*
 * Once an animation ends, posts a DelayedStartRunnable to the main handler with a 500 ms delay,
 * which then starts the parent FollowedTextAnimListener's reverseAnimator.
 */
package com.alvabex.feature.video.core.mediaview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ss.android.common.app.BaseApplication;

class DelayedReverseListener extends AnimatorListenerAdapter {
   final FollowedTextAnimListener parent;

   DelayedReverseListener(FollowedTextAnimListener parent) {
      this.parent = parent;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      BaseApplication.getMainHandler().postDelayed(new DelayedStartRunnable(this), 500L);
   }
}
