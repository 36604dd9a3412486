/*
 * Hides the cover's red line when the fade-in animator in DisLikeCoverView.show starts, so the
 * line stays hidden through the fade until the width animation begins.
 */
package com.alvabex.feature.feed.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class HideLineListener extends AnimatorListenerAdapter {
    final DisLikeCoverView view;

    HideLineListener(DisLikeCoverView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        UIUtils.setViewVisibility(view.redDeleteLine, View.GONE);
    }
}
