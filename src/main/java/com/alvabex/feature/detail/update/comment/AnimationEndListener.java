package com.alvabex.feature.detail.update.comment;

import android.view.animation.Animation;

import com.ss.android.article.base.ui.AnimatorEndListener;

/**
 * 动画结束监听
 */

class AnimationEndListener extends AnimatorEndListener {

    final CommentDialog owner;

    AnimationEndListener(CommentDialog commentDialog) {
        owner = commentDialog;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Starts loading the item once the enter animation ends.
        owner.reloadComments();
    }
}
