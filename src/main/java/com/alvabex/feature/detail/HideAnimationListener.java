/*
 * When the hide Animation ends, posts a HideAnimationRunnable through the page's postToContent. It
 * carries needsRefresh and the floating presenter, which that runnable reads back through this
 * listener.
 */
package com.alvabex.feature.detail;

import android.view.animation.Animation;

import com.ss.android.article.base.feature.main.floating.FloatingVideoPresenter;
import com.ss.android.article.base.ui.AnimatorEndListener;

class HideAnimationListener extends AnimatorEndListener {
    final VideoDetailPage detail;
    final boolean needsRefresh;
    final FloatingVideoPresenter tabHelper;

    HideAnimationListener(VideoDetailPage page, boolean needsRefresh, FloatingVideoPresenter iTabHelper) {
        detail = page;
        this.needsRefresh = needsRefresh;
        this.tabHelper = iTabHelper;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        detail.postToContent(new HideAnimationRunnable(this));
    }
}
