/*
 * When the animation ends, hides the ForecastPage's lifeGetLottie view and only then starts
 * fadeGreyLayer.
 */
package com.alvabex.feature.fantasy.feature.forecast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PanelHideListener extends AnimatorListenerAdapter {
  final ForecastPage owner;

  PanelHideListener(ForecastPage page) {
    owner = page;
  }

  @Override public void onAnimationEnd(Animator animation) {
    owner.lifeGetLottie.setVisibility(View.GONE);
    owner.fadeGreyLayer();
  }

}
