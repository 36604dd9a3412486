/*
 * Animator listener that calls reportFollowCardShow on the layout when an animation ends, but only
 * when it was created with expanding set to false.
 */
package com.alvabex.feature.feed.follow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimEndHideListener extends AnimatorListenerAdapter {

    final VideoFollowCommentLayout layout;
    final boolean expanding;

    AnimEndHideListener(VideoFollowCommentLayout videoFollowCommentLayout, boolean expanding) {
        this.layout = videoFollowCommentLayout;
        this.expanding = expanding;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!this.expanding) {
            this.layout.reportFollowCardShow();
        }
    }
}
