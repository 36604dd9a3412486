/*
 * Cleans up after a view animator on the video detail page. When the animation ends, it makes the
 * container fill its parent again, makes the animated view fully opaque, notifies an optional
 * Animation-style end listener, and turns off floating on the page's floating presenter if one
 * exists.
 */
package com.alvabex.feature.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.main.floating.FloatingVideoPresenter;
import com.ss.android.article.base.ui.AnimatorEndListener;
import com.ss.android.common.ui.view.VideoContainerLayout;

class ViewAnimationEndListener extends AnimatorListenerAdapter {
    final VideoDetailPage detail;
    final VideoContainerLayout container;
    final View view;
    final AnimatorEndListener endListener;

    ViewAnimationEndListener(VideoDetailPage page, VideoContainerLayout container, View view, AnimatorEndListener animatorEndListener) {
        detail = page;
        this.container = container;
        this.view = view;
        endListener = animatorEndListener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // The container is restored to MATCH_PARENT in both directions, whatever size the
        // animation left it at.
        UIUtils.updateLayout(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setAlpha(1.0f);
        if (endListener != null) {
            // A null Animation is passed because this end comes from an Animator.
            endListener.onAnimationEnd((Animation) null);
        }
        // Floating is turned off only after the end listener has run.
        FloatingVideoPresenter floatingVideoPresenter = detail.getFloatingPresenter();
        if (floatingVideoPresenter != null) {
            floatingVideoPresenter.setFloating(false);
        }
    }
}
