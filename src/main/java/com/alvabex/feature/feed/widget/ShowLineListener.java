/*
 * Makes the cover's red line visible when the width animator in DisLikeCoverView.show starts,
 * which is after the fade-in has finished, so the line appears as it grows.
 */
package com.alvabex.feature.feed.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class ShowLineListener extends AnimatorListenerAdapter {
    final DisLikeCoverView view;

    ShowLineListener(DisLikeCoverView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        UIUtils.setViewVisibility(view.redDeleteLine, View.VISIBLE);
    }
}
