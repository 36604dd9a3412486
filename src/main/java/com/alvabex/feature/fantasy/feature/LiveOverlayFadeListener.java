/*
 * After the grey layer's fade ends, hides the layer and restores its alpha to 0.5, so its next
 * showing starts at half opacity instead of the faded value.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LiveOverlayFadeListener extends AnimatorListenerAdapter {
  LiveOverlayView liveOverlay;

  LiveOverlayFadeListener(LiveOverlayView liveOverlay) {
    this.liveOverlay = liveOverlay;
  }

  @Override public void onAnimationEnd(Animator animation) {
    liveOverlay.liveGreyLayer.setVisibility(View.GONE);
    liveOverlay.liveGreyLayer.setAlpha(0.5f);
  }
}
