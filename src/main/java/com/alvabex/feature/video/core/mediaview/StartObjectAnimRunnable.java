/*
 * Starts the ObjectAnimator it was built with each time it runs, which lets a caller defer an
 * animation by posting this to a handler.
 */
package com.alvabex.feature.video.core.mediaview;

import android.animation.ObjectAnimator;

class StartObjectAnimRunnable implements Runnable {
   final ObjectAnimator animator;
   final MediaViewLayout owner;

   StartObjectAnimRunnable(MediaViewLayout owner, ObjectAnimator animator) {
      this.owner = owner;
      this.animator = animator;
   }

   @Override
   public void run() {
      this.animator.start();
   }
}
