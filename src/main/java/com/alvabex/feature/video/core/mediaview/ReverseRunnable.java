/*
 * Reverses the parent's fadeInAnimator when run; FollowedTextAnimListener posts it to the main
 * handler.
 */
package com.alvabex.feature.video.core.mediaview;

class ReverseRunnable implements Runnable {
   final FollowedTextAnimListener parent;

   ReverseRunnable(FollowedTextAnimListener parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      this.parent.fadeInAnimator.reverse();
   }
}
