/*
 * Shows the header's third container, reached through the HeaderAnimationStarter owner, when the
 * animation starts, and skips the call if that container is null.
 */
package com.alvabex.feature.fantasy.feature.rank;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RankViewShowListener extends AnimatorListenerAdapter {

  final HeaderAnimationStarter owner;

  RankViewShowListener(HeaderAnimationStarter owner) {
    this.owner = owner;
  }

  @Override public void onAnimationStart(Animator animation) {
    if (owner.owner.thirdContainer != null) {
      owner.owner.thirdContainer.setVisibility(View.VISIBLE);
    }
  }
}
