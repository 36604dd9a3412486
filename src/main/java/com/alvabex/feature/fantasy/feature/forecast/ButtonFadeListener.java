/*
 * When the animation ends, hides the ForecastPage's greyLayer and sets its alpha back to 0.5, so
 * it is at that opacity the next time it is shown.
 */
package com.alvabex.feature.fantasy.feature.forecast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ButtonFadeListener extends AnimatorListenerAdapter {
  final ForecastPage owner;

  ButtonFadeListener(ForecastPage page) {
    owner = page;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    owner.greyLayer.setVisibility(View.GONE);
    owner.greyLayer.setAlpha(0.5f);
  }

}
