/*
 * Animator listener that sets the cell holder's danmaku placeholder to GONE once an animation
 * ends. It leaves the other animator callbacks as no-ops.
 */
package com.alvabex.feature.feed.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

@SuppressWarnings("WrongConstant")
class HideOnEndListener extends AnimatorListenerAdapter {
    final VideoCellHolder holder;

    HideOnEndListener(VideoCellHolder pHolder) {
        holder = pHolder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        UIUtils.setVisibility(holder.danmuPlaceholder, View.GONE);
    }
}
