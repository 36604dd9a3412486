/*
 * After a slide-in animation, gives the slid view bottom padding of commentLayoutHeight plus
 * listPaddingBottom, then sends message 1025 to the overlay's handler.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LiveOverlaySlideInListener extends AnimatorListenerAdapter {
  LiveOverlayView liveOverlay;
  View slideView;

  LiveOverlaySlideInListener(LiveOverlayView liveOverlay, View slideView) {
    this.liveOverlay = liveOverlay;
    this.slideView = slideView;
  }

  @Override public void onAnimationEnd(Animator animation) {
    // For example, commentLayoutHeight 120 and listPaddingBottom 16 give a bottom padding of 136.
    liveOverlay.setBottomPadding(slideView, liveOverlay.commentLayoutHeight + liveOverlay.listPaddingBottom);
    liveOverlay.handler.sendEmptyMessage(1025);
  }
}
