/*
 * Per-frame bridge from the drawable's animator: it copies the three animated values into the
 * drawable's fields and calls invalidateSelf so that draw() repaints with them.
 */
package com.ss.android.media.video.widget;

import android.animation.ValueAnimator;

class RedCircleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final RecordPauseDrawable drawable;

   RedCircleUpdateListener(RecordPauseDrawable drawable) {
      this.drawable = drawable;
   }

   public void onAnimationUpdate(ValueAnimator animation) {
      // A name the animator does not hold would return null and fail on unboxing.
      this.drawable.radius = ((Float)animation.getAnimatedValue("redCircle")).floatValue();
      this.drawable.pauseAlpha = ((Integer)animation.getAnimatedValue("pauseAlpha")).intValue();
      this.drawable.pauseScale = ((Float)animation.getAnimatedValue("pauseScale")).floatValue();
      this.drawable.invalidateSelf();
   }
}
