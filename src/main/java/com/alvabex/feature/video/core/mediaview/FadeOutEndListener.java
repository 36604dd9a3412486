/*
 * At the end of a fade-out, clears followState, hides followPgc with GONE and then restores its
 * alpha to 1, so the next showing is opaque.
 */
package com.alvabex.feature.video.core.mediaview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.util.DimenUtils;

class FadeOutEndListener extends AnimatorListenerAdapter {
   final MediaViewLayout owner;

   FadeOutEndListener(MediaViewLayout owner) {
      this.owner = owner;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      this.owner.followState = false;
      // Hiding comes before the alpha reset, so the view is never seen at alpha 1 after the fade.
      UIUtils.setViewVisibility(this.owner.followPgc, View.GONE);
      if (this.owner.followPgc != null) {
         this.owner.followPgc.setAlpha(1.0F);
      }

      // -3 leaves the top, right and bottom margins unchanged
      UIUtils.updateLayoutMargin(this.owner.followPgcText, DimenUtils.dpToPx(10.0F), -3, -3, -3);
   }
}
