/*
 * Turns the held TextView visible when its animation begins, letting the text remain hidden until
 * the animator actually starts running.
 */
package com.alvabex.feature.fantasy.feature.rank;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

class RankTextShowListener extends AnimatorListenerAdapter {

  final RankHeaderView owner;
  final TextView text;

  RankTextShowListener(RankHeaderView owner, TextView text) {
    this.owner = owner;
    this.text = text;
  }

  @Override public void onAnimationStart(Animator animation) {
    text.setVisibility(View.VISIBLE);
  }
}
