/*
 * When an animation ends, clears the owner's followState and restores followPgcViewC to full alpha
 * and unit scale. It then hides the view with GONE, so a later showing starts from a clean state.
 */
package com.alvabex.feature.video.core.mediaview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class AlphaResetAnimListener extends AnimatorListenerAdapter {
   final MediaViewLayout owner;

   AlphaResetAnimListener(MediaViewLayout owner) {
      this.owner = owner;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      this.owner.followState = false;
      if (this.owner.followPgcViewC != null) {
         this.owner.followPgcViewC.setAlpha(1.0F);
         this.owner.followPgcViewC.setScaleX(1.0F);
         this.owner.followPgcViewC.setScaleY(1.0F);
      }

      UIUtils.setViewVisibility(this.owner.followPgcViewC, View.GONE);
   }
}
