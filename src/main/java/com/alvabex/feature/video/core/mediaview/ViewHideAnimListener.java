/*
 * When an animation ends, clears followState and restores followPgcViewB to alpha 1 and scale 1.
 * It then hides the view with GONE, leaving it ready to be shown unscaled and opaque.
 */
package com.alvabex.feature.video.core.mediaview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class ViewHideAnimListener extends AnimatorListenerAdapter {
   final MediaViewLayout owner;

   ViewHideAnimListener(MediaViewLayout owner) {
      this.owner = owner;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      this.owner.followState = false;
      if (this.owner.followPgcViewB != null) {
         this.owner.followPgcViewB.setAlpha(1.0F);
         this.owner.followPgcViewB.setScaleX(1.0F);
         this.owner.followPgcViewB.setScaleY(1.0F);
      }

      UIUtils.setViewVisibility(this.owner.followPgcViewB, View.GONE);
   }
}
