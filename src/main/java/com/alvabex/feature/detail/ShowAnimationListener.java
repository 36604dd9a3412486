/*
 * When the show Animation ends, posts a ShowAnimationRunnable through the page's postToContent, so
 * the follow-up work runs as a posted task.
 */
package com.alvabex.feature.detail;

import android.view.animation.Animation;

import com.ss.android.article.base.ui.AnimatorEndListener;

class ShowAnimationListener extends AnimatorEndListener {
    final VideoDetailPage detail;

    ShowAnimationListener(VideoDetailPage page) {
        detail = page;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        detail.postToContent(new ShowAnimationRunnable(this));
    }
}
