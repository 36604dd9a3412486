/*
 * Applies each animated Float value to both scaleX and scaleY of followPgc, keeping the scaling
 * uniform, and skips frames while followPgc is null.
 */
package com.alvabex.feature.video.core.mediaview;

import android.animation.ValueAnimator;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final MediaViewLayout owner;

   ScaleUpdateListener(MediaViewLayout owner) {
      this.owner = owner;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animator) {
      float value = (Float)animator.getAnimatedValue();
      if (this.owner.followPgc != null) {
         this.owner.followPgc.setScaleX(value);
         this.owner.followPgc.setScaleY(value);
      }

   }
}
