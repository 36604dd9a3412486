/*
 * Sets the overlay's commentLayout to GONE once its hide animation finishes, so the comment area
 * stops taking layout space.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LiveOverlayHideListener extends AnimatorListenerAdapter {
  LiveOverlayView liveOverlay;

  LiveOverlayHideListener(LiveOverlayView liveOverlay) {
    this.liveOverlay = liveOverlay;
  }

  @Override public void onAnimationEnd(Animator animation) {
    liveOverlay.commentLayout.setVisibility(View.GONE);
  }
}
