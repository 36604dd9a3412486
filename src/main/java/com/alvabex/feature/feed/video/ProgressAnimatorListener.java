/*
 * Animation update listener that sets the danmaku placeholder's height to each animated value, so
 * the animator must produce Integer values.
 */
package com.alvabex.feature.feed.video;

import android.animation.ValueAnimator;

import com.bytedance.common.utility.UIUtils;

class ProgressAnimatorListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final FeedVideoViewHolder holder;
    ProgressAnimatorListener(FeedVideoViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // -3 leaves the width unchanged
        UIUtils.updateLayout(holder.mDanmuPlaceholder, -3, ((Integer)valueAnimator.getAnimatedValue()).intValue());
    }


}
