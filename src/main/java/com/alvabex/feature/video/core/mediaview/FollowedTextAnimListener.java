/*
 * When the fade-in ends, swaps the follow text to the followed string, sets its left margin to
 * 13.5 dp and hides the avatar. It then posts a ReverseRunnable that plays fadeInAnimator
 * backwards. When that reverse ends, DelayedReverseListener waits 500 ms and starts
 * reverseAnimator.
 */
package com.alvabex.feature.video.core.mediaview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.DimenUtils;
import com.zenretor.android.R;

class FollowedTextAnimListener extends AnimatorListenerAdapter {
   final ValueAnimator fadeInAnimator;
   final MediaViewLayout owner;
   final ValueAnimator reverseAnimator;

   FollowedTextAnimListener(MediaViewLayout owner, ValueAnimator fadeInAnimator, ValueAnimator reverseAnimator) {
      this.owner = owner;
      this.fadeInAnimator = fadeInAnimator;
      this.reverseAnimator = reverseAnimator;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      this.owner.followPgcText.setText(BaseApplication.getInstance().getResources().getString(R.string.video_detail_pgc_followed));
      UIUtils.updateLayoutMargin(this.owner.followPgcText, DimenUtils.dpToPx(13.5F), -3, -3, -3);
      UIUtils.setViewVisibility(this.owner.followPgcAvatar, View.GONE);
      // This listener is detached before the reverse is posted, so the reverse's end does not
      // rerun the text swap and reaches the DelayedReverseListener instead.
      this.fadeInAnimator.removeListener(this);
      this.fadeInAnimator.addListener(new DelayedReverseListener(this));
      BaseApplication.getMainHandler().post(new ReverseRunnable(this));
   }
}
