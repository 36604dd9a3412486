/*
 * Animator listener that hides the layout's title view when an animation ends and sets its alpha
 * back to 1. Showing the title again then does not leave it faded.
 */
package com.alvabex.feature.feed.follow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class ResetAlphaTitleListener extends AnimatorListenerAdapter {

    final VideoFollowCommentLayout layout;

    ResetAlphaTitleListener(VideoFollowCommentLayout videoFollowCommentLayout) {
        this.layout = videoFollowCommentLayout;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        UIUtils.setViewVisibility(this.layout.titleView, View.GONE);
        this.layout.titleView.setAlpha(1.0f);
    }
}
