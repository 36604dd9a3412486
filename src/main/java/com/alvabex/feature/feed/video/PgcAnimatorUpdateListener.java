/*
 * On each animation frame, applies the animator's current integer value to the layout size of the
 * holder's danmaku placeholder.
 */
package com.alvabex.feature.feed.video;

import android.animation.ValueAnimator;

import com.bytedance.common.utility.UIUtils;

class PgcAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final FeedCellController holder;

    PgcAnimatorUpdateListener(FeedCellController holder)
    {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        // The cast needs an animator that produces Integer values; any other value type throws
        // ClassCastException here.
        int i = ((Integer)valueAnimator.getAnimatedValue()).intValue();
        UIUtils.setLayoutSize(this.holder.danmakuPlaceholder, -3, i);
    }
}
