/*
 * Resizes the related-users panel to each height produced by expandRelated's animator, so the
 * panel grows on start and shrinks on reverse.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.animation.ValueAnimator;

import com.bytedance.common.utility.UIUtils;

class HeaderTranslationAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final UgcHeaderController header;

    HeaderTranslationAnimatorListener(UgcHeaderController header) {
        this.header = header;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The value is an Integer in pixels, because the animator is built with
        // ValueAnimator.ofInt(0, 245 dp).
        int height = (Integer)animator.getAnimatedValue();
        UIUtils.updateLayout(this.header.relatedLayout, -3, height);
    }
}
