/*
 * Makes the given view visible when the attached animation starts, so a view kept hidden appears
 * together with its first animated frame.
 */
package com.alvabex.feature.fantasy.feature.rank;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ViewShowListener extends AnimatorListenerAdapter {

  final RankHeaderView owner;
  final View view;

  ViewShowListener(RankHeaderView owner, View view) {
    this.owner = owner;
    this.view = view;
  }

  @Override public void onAnimationStart(Animator animation) {
    view.setVisibility(View.VISIBLE);
  }
}
