/*
 * When the animation ends, hides the ForecastPageView's greyLayer and sets its alpha back to 0.5,
 * ready for the next time it is shown.
 */
package com.alvabex.feature.fantasy.feature.forecast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideViewAnimListener extends AnimatorListenerAdapter {
  final ForecastPageView owner;

  HideViewAnimListener(ForecastPageView page) {
    owner = page;
  }

  @Override public void onAnimationEnd(Animator animation) {
    owner.greyLayer.setVisibility(View.GONE);
    owner.greyLayer.setAlpha(0.5f);
  }

}
