/*
 * After a slide-out animation, resets the slid view's translationY to 0 so it sits at its layout
 * position again, then sends message 1025 to the overlay's handler.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LiveOverlaySlideOutListener extends AnimatorListenerAdapter {
  LiveOverlayView liveOverlay;
  View slideView;

  LiveOverlaySlideOutListener(LiveOverlayView liveOverlay, View slideView) {
    this.liveOverlay = liveOverlay;
    this.slideView = slideView;
  }

  @Override public void onAnimationEnd(Animator animation) {
    slideView.setTranslationY(0);
    liveOverlay.handler.sendEmptyMessage(1025);
  }
}
