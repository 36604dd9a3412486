/*
 * When the show animation ends, pins lifeTipsView at translationY 0 and alpha 1, so the tips rest
 * at their final state even after a cancel.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CountDownShowListener extends AnimatorListenerAdapter {
  CountDownView countDownView;

  CountDownShowListener(CountDownView countDownView) {
    this.countDownView = countDownView;
  }

  @Override public void onAnimationEnd(Animator animation) {
    countDownView.lifeTipsView.setTranslationY(0);
    countDownView.lifeTipsView.setAlpha(1.0f);
  }
}
