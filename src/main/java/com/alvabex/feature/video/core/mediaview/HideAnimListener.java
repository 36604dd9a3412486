package com.alvabex.feature.video.core.mediaview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

/**
 * Hides the commodity container with GONE once the animation ends, so it also stops taking
 * layout space.
 */
class HideAnimListener extends AnimatorListenerAdapter {
   final MediaViewLayout owner;

   HideAnimListener(MediaViewLayout owner) {
      this.owner = owner;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      UIUtils.setViewVisibility(this.owner.commodityContainer, View.GONE);
   }
}
