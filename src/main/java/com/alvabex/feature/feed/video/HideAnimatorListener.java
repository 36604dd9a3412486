package com.alvabex.feature.feed.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class HideAnimatorListener extends  AnimatorListenerAdapter {
    final FeedVideoViewHolder holder;

    HideAnimatorListener(FeedVideoViewHolder viewHolder) {
        super();
        holder = viewHolder;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The placeholder leaves the layout only when the hide animation ends, not
        // when it starts.
        UIUtils.setViewVisibility(holder.mDanmuPlaceholder, View.GONE);
    }
}
