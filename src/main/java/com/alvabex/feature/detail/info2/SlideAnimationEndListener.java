/*
 * Builds the dialog's tab pages when the slide-in animation ends, so pages and tabs appear only
 * after the dialog has slid into place.
 */
package com.alvabex.feature.detail.info2;

import android.view.animation.Animation;

import com.ss.android.article.base.ui.AnimatorEndListener;

class SlideAnimationEndListener extends AnimatorEndListener {
    final StructuredInfoDialog owner;

    SlideAnimationEndListener(StructuredInfoDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.setupTabs();
    }
}
