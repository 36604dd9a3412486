/*
 * Listener for a view Animation, not an Animator: sets the eliminate view to GONE when its hide
 * animation ends, so it stops taking layout space.
 */
package com.alvabex.feature.fantasy.feature;

import android.view.View;
import android.view.animation.Animation;

import com.alvabex.feature.fantasy.widget.utils.AnimationEndAdapter;

class EliminateHideListener extends AnimationEndAdapter {
  EliminateView eliminateView;

  EliminateHideListener(EliminateView eliminateView) {
    this.eliminateView = eliminateView;
  }

  @Override public void onAnimationEnd(Animation animation) {
    eliminateView.setVisibility(View.GONE);
  }
}
