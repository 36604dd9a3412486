/*
 * Holds the direction, target view and start and end values of a layout animation, and when the
 * animation ends hands them unchanged to the owner's onLayoutAnimationEnd.
 */
package com.alvabex.feature.video.core.mediaview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AnimEndListener extends AnimatorListenerAdapter {
   final int endValue;
   final boolean expanding;
   final MediaViewLayout owner;
   final int startValue;
   final View view;

   AnimEndListener(MediaViewLayout owner, boolean expanding, View view, int startValue, int endValue) {
      this.owner = owner;
      this.expanding = expanding;
      this.view = view;
      this.startValue = startValue;
      this.endValue = endValue;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      // The adapter's own end hook runs first, before the owner is told.
      super.onAnimationEnd(animator);
      this.owner.onLayoutAnimationEnd(this.expanding, this.view, this.startValue, this.endValue);
   }
}
