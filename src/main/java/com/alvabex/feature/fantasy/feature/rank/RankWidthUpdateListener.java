/*
 * Drives a TextView's width from a ValueAnimator. On each frame the animated value, cast to int,
 * becomes the layout width and is set again so the view relayouts. The animator must produce
 * Integer values.
 */
package com.alvabex.feature.fantasy.feature.rank;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.TextView;

class RankWidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  final RankHeaderView owner;
  final TextView text;

  RankWidthUpdateListener(RankHeaderView owner, TextView text) {
    this.owner = owner;
    this.text = text;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    ViewGroup.LayoutParams params = text.getLayoutParams();
    params.width = (int) animation.getAnimatedValue();
    text.setLayoutParams(params);
  }
}
