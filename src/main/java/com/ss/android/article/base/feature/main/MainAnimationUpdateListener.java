/*
 * Drives the hint view's height from an animator, applying each animated value as the layout
 * height.
 */
package com.ss.android.article.base.feature.main;

import android.animation.ValueAnimator;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.util.ViewUtils;

class MainAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    
    final ArticleMainActivity owner;

    MainAnimationUpdateListener(ArticleMainActivity activity) {
        owner = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int newHeight = ((Integer) animation.getAnimatedValue()).intValue();
        // The animated value must be an Integer, as produced by ValueAnimator.ofInt. The height is
        // written only when it differs from the current layout height.
        if (ViewUtils.getLayoutHeight(owner.hintView) != newHeight) {
            UIUtils.setLayoutHeight(owner.hintView, -3, newHeight);
        }
    }
}
