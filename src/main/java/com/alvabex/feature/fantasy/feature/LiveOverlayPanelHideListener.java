/*
 * Same end-of-animation chain as for lifeGetLottie, but for lifeLottie: the view goes GONE first,
 * and the overlay's grey layer fade starts afterwards.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LiveOverlayPanelHideListener extends AnimatorListenerAdapter {
  LiveOverlayView liveOverlay;

  LiveOverlayPanelHideListener(LiveOverlayView liveOverlay) {
    this.liveOverlay = liveOverlay;
  }

  @Override public void onAnimationEnd(Animator animation) {
    liveOverlay.lifeLottie.setVisibility(View.GONE);
    liveOverlay.fadeGreyLayer();
  }
}
