/*
 * When the animation ends, hides lifeGetLottie and then calls the overlay's fadeGreyLayer, so the
 * grey layer's fade always follows this view's disappearance.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LiveOverlayInfoHideListener extends AnimatorListenerAdapter {
  LiveOverlayView liveOverlay;

  LiveOverlayInfoHideListener(LiveOverlayView liveOverlay) {
    this.liveOverlay = liveOverlay;
  }

  @Override public void onAnimationEnd(Animator animation) {
    liveOverlay.lifeGetLottie.setVisibility(View.GONE);
    liveOverlay.fadeGreyLayer();
  }
}
