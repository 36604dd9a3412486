/*
 * Animator update listener that applies each animated value as a margin on the holder's danmaku
 * placeholder, passing -3 as the first margin argument. The animator must produce Integer values,
 * or the cast throws.
 */
package com.alvabex.feature.feed.video;

import android.animation.ValueAnimator;

import com.bytedance.common.utility.UIUtils;

class MarginAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final VideoCellHolder holder;

    MarginAnimationListener(VideoCellHolder pHolder) {
        holder = pHolder;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        UIUtils.setMargin(holder.danmuPlaceholder, -3, animatedValue);
    }
}
