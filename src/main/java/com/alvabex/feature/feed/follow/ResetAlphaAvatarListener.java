/*
 * Animator listener that, once an animation ends, hides the layout's avatar wrapper and sets its
 * alpha back to 1. A later show then starts fully opaque instead of at the faded value.
 */
package com.alvabex.feature.feed.follow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class ResetAlphaAvatarListener extends AnimatorListenerAdapter {

    final VideoFollowCommentLayout layout;

    ResetAlphaAvatarListener(VideoFollowCommentLayout videoFollowCommentLayout) {
        this.layout = videoFollowCommentLayout;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        UIUtils.setViewVisibility(this.layout.pgcAvatarWrapper, View.GONE);
        this.layout.pgcAvatarWrapper.setAlpha(1.0f);
    }
}
