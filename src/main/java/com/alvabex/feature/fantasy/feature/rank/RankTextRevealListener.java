/*
 * Makes the held TextView visible the moment the attached animation starts, so the text stays
 * hidden until then and appears with the first animated frame.
 */
package com.alvabex.feature.fantasy.feature.rank;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

class RankTextRevealListener extends AnimatorListenerAdapter {

  final RankHeaderView owner;
  final TextView text;

  RankTextRevealListener(RankHeaderView owner, TextView text) {
    this.owner = owner;
    this.text = text;
  }

  @Override public void onAnimationStart(Animator animation) {
    text.setVisibility(View.VISIBLE);
  }
}
