/*
 * Per-frame listener that copies the animated height onto the card's related layout.
 */
package com.alvabex.feature.detail.info;

import android.animation.ValueAnimator;

import com.bytedance.common.utility.UIUtils;

class RelatedHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
  final PgcFollowCard owner;

  RelatedHeightUpdater(PgcFollowCard owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // The value is an int pixel height from the 0 to 245 dp animation.
    int size = (Integer) animation.getAnimatedValue();
    UIUtils.updateLayoutSize(this.owner.relatedLayout, -3, size);
  }
}
