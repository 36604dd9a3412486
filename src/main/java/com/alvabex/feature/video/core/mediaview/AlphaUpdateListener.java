/*
 * Copies each animated value of a ValueAnimator onto followPgc's alpha and skips frames while
 * followPgc is null; the animator must produce Float values or the cast fails.
 */
package com.alvabex.feature.video.core.mediaview;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final MediaViewLayout owner;

   AlphaUpdateListener(MediaViewLayout owner) {
      this.owner = owner;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animator) {
      float value = (Float)animator.getAnimatedValue();
      if (this.owner.followPgc != null) {
         this.owner.followPgc.setAlpha(value);
      }

   }
}
