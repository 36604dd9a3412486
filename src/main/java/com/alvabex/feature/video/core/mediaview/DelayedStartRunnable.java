/*
 * Starts the reverseAnimator held by the FollowedTextAnimListener, reached through its
 * DelayedReverseListener parent, each time it runs.
 */
package com.alvabex.feature.video.core.mediaview;

class DelayedStartRunnable implements Runnable {
   final DelayedReverseListener parent;

   DelayedStartRunnable(DelayedReverseListener parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      this.parent.parent.reverseAnimator.start();
   }
}
