/*
 * When the toast hide animation ends, removes the slide view from its parent and clears slideView,
 * hintView and shareHelper. Clearing both views lets LoginToastCallback.onAccountInfo build a new
 * toast, since it returns early while either is set.
 */
package com.ss.android.article.base.feature.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class LoginToastAnimatorListener extends AnimatorListenerAdapter {
    
    final ArticleMainActivity owner;

    LoginToastAnimatorListener(ArticleMainActivity activity) {
        owner = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        UIUtils.setVisibility(owner.slideView, View.GONE);
        UIUtils.removeFromParent(owner.slideView);
        owner.slideView = null;
        owner.hintView = null;
        owner.shareHelper = null;
    }
}
