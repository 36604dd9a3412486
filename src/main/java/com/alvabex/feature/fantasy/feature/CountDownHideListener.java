/*
 * Sets the countdown view's lifeTipsView to GONE when its hide animation ends, so the faded view
 * stops taking layout space and touches.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CountDownHideListener extends AnimatorListenerAdapter {
  CountDownView countDownView;

  CountDownHideListener(CountDownView countDownView) {
    this.countDownView = countDownView;
  }

  @Override public void onAnimationEnd(Animator animation) {
    countDownView.lifeTipsView.setVisibility(View.GONE);
  }
}
