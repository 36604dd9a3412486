/*
 * Applies each frame of the related-accounts height animation. The animated integer becomes the
 * related panel's height, and the given view gets that height plus 84dp. While frames run, the
 * owner's feed or follow-tab fragment has its visibility state set to false; the animator's end
 * and cancel listeners set it back.
 */
package com.alvabex.feature.feed.follow;

import android.animation.ValueAnimator;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class RelatedExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final VideoFollowCommentLayout owner;
  final View view;

  RelatedExpandUpdateListener(VideoFollowCommentLayout owner, View view) {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // The value is an Integer because expandRelated builds the animator with ValueAnimator.ofInt.
    int currentHeight = (Integer) animation.getAnimatedValue();
    UIUtils.updateLayout(owner.relatedPgcLayout, -3, currentHeight);
    // Example: a panel height of 300px with an 84dp value of 252px gives the view 552px.
    UIUtils.updateLayout(view, -3, currentHeight + (int) UIUtils.dip2Px(owner.context, 84));
    if (owner.feedPresenter != null) {
      owner.feedPresenter.setVisibleState(false, false);
    } else if (owner.concernPresenter != null) {
      owner.concernPresenter.setFeedVisibility(false, false);
    }
  }
}
