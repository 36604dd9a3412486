/*
 * Listener for the related row's height animation: it commits the card's expanded state and
 * re-enables its buttons at the end, and at the start schedules a delayed task.
 */
package com.alvabex.feature.detail.info;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import com.ss.android.common.app.BaseApplication;

class RelatedAnimatorListener extends AnimatorListenerAdapter {
  final PgcFollowCard owner;
  /**
   * Target state of the animation, copied to relatedExpanded when it ends.
   */
  final boolean expanded;
  /**
   * The cover fade built in expandRelated.
   */
  final ObjectAnimator animator;

  RelatedAnimatorListener(PgcFollowCard owner, boolean expanded, ObjectAnimator animator) {
    this.owner = owner;
    this.expanded = expanded;
    this.animator = animator;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    this.owner.showRelatedButton.setClickable(true);
    this.owner.followButton.setClickable(true);
    // The state is committed only at the end, so clicks during the animation see the old value.
    this.owner.relatedExpanded = this.expanded;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    // The delay is 50 ms when expanding and 80 ms when collapsing.
    BaseApplication.getMainHandler().postDelayed(new ThreadStarter(this), this.expanded ? 50L : 80L);
  }
}
