/*
 * Starts the ValueAnimator it was built with each time it runs, which lets a caller defer an
 * animation by posting this to a handler.
 */
package com.alvabex.feature.video.core.mediaview;

import android.animation.ValueAnimator;

class StartValueAnimRunnable implements Runnable {
   final ValueAnimator animator;
   final MediaViewLayout owner;

   StartValueAnimRunnable(MediaViewLayout owner, ValueAnimator animator) {
      this.owner = owner;
      this.animator = animator;
   }

   @Override
   public void run() {
      this.animator.start();
   }
}
