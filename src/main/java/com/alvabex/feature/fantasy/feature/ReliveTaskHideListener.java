/*
 * Sets the relive panel to GONE when the card's shrink animation, started by hide(), ends.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ReliveTaskHideListener extends AnimatorListenerAdapter {
  ReliveTaskView reliveTaskView;

  ReliveTaskHideListener(ReliveTaskView reliveTaskView) {
    this.reliveTaskView = reliveTaskView;
  }

  @Override public void onAnimationEnd(Animator animation) {
    reliveTaskView.setVisibility(View.GONE);
  }
}
