/*
 * Cleanup for MainHelper.animateOutView: when the shrink animation ends, the view's animation is
 * cleared, its state is reset and it is detached from its parent, so the hidden popup leaves the
 * view tree.
 */
package com.ss.android.article.base.feature.main;

import android.view.View;
import android.view.animation.Animation;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.ui.AnimatorEndListener;
import com.ss.android.common.util.DimenUtils;

final class HideViewAnimationListener extends AnimatorEndListener {
    final View view;

    HideViewAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        DimenUtils.clearViewAnimation(view);
        UIUtils.resetViewState(view);
        UIUtils.detachFromParent(view);
    }
}
