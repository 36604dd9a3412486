/*
 * Reveals the held TextView at the start of the attached animation, so the text is hidden before
 * the animator runs and shows from its first frame.
 */
package com.alvabex.feature.fantasy.feature.rank;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

class RankTextStartListener extends AnimatorListenerAdapter {

  final RankHeaderView owner;
  final TextView text;

  RankTextStartListener(RankHeaderView owner, TextView text) {
    this.owner = owner;
    this.text = text;
  }

  @Override public void onAnimationStart(Animator animation) {
    text.setVisibility(View.VISIBLE);
  }
}
