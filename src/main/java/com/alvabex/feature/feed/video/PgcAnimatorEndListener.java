/*
 * When its animation ends, sets the holder's danmaku placeholder to GONE, so the view stops taking
 * layout space once the animation finishes.
 */
package com.alvabex.feature.feed.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class PgcAnimatorEndListener extends AnimatorListenerAdapter
{
    final FeedCellController holder;

    PgcAnimatorEndListener(FeedCellController holder)
    {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        UIUtils.setVisibility(this.holder.danmakuPlaceholder, View.GONE);
    }
}
