/*
 * Drives one frame of a resize animation from an animated fraction. The view's width and height
 * scale from 1 at fraction 0 to startScaleX and startScaleY at fraction 1. Its translationY and
 * the container's top margin move in opposite directions depending on expanding, and the container
 * height scales endHeight the same way. The animator must emit Float fractions.
 */
package com.alvabex.feature.video.core.mediaview;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class LayoutAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final int endHeight;
   final float endScale;
   final boolean expanding;
   final boolean keepTopMargin;
   final MediaViewLayout owner;
   final float startScaleX;
   final float startScaleY;
   final int startHeight;
   final int startWidth;
   final View view;

   LayoutAnimUpdateListener(MediaViewLayout owner, View view, float startScaleX, int startWidth, float startScaleY, int startHeight, boolean expanding, boolean keepTopMargin, float endScale, int endHeight) {
      this.owner = owner;
      this.view = view;
      this.startScaleX = startScaleX;
      this.startWidth = startWidth;
      this.startScaleY = startScaleY;
      this.startHeight = startHeight;
      this.expanding = expanding;
      this.keepTopMargin = keepTopMargin;
      this.endScale = endScale;
      this.endHeight = endHeight;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animator) {
      float fraction = (Float)animator.getAnimatedValue();
      ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
      // Scale is linear in the fraction; e.g. startScaleX 2, startWidth 360 and fraction 0.5 give
      // (1*0.5+1)*360 = 540.
      layoutParams.width = (int)(((this.startScaleX - 1.0F) * fraction + 1.0F) * this.startWidth);
      layoutParams.height = (int)(((this.startScaleY - 1.0F) * fraction + 1.0F) * this.startHeight);
      this.view.setLayoutParams(layoutParams);
      if (this.expanding) {
         this.view.setTranslationY((float)((int)(this.owner.surfaceCenterY * fraction)));
      } else {
         this.view.setTranslationY((float)((int)(this.owner.surfaceCenterY * (1.0F - fraction))));
      }

      ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams)this.owner.containerView.getLayoutParams();
      if (this.expanding) {
         // Expanding moves the top margin from surfaceStartY down to 0 while translationY rises
         // from 0 to surfaceCenterY; collapsing runs both the other way.
         containerParams.topMargin = (int)(this.owner.surfaceStartY * (1.0F - fraction));
      } else {
         int statusBarOffset;
         // When collapsing, the margin is reduced by statusBarHeight unless keepTopMargin is set.
         if (this.keepTopMargin) {
            statusBarOffset = 0;
         } else {
            statusBarOffset = this.owner.statusBarHeight;
         }

         containerParams.topMargin = (int)(this.owner.surfaceStartY * fraction - statusBarOffset);
      }

      int height = (int)(((this.endScale - 1.0F) * fraction + 1.0F) * this.endHeight);
      // Width is passed as -1 on every frame; only the height changes.
      this.owner.setContainerSize(-1, height);
   }
}
