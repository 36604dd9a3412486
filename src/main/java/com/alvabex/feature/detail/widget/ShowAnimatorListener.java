/*
 * Makes the title bar's pgc layout visible as soon as an animator starts, so it is shown for the
 * whole show animation. HideAnimatorListener hides it at the end instead.
 */
package com.alvabex.feature.detail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowAnimatorListener extends AnimatorListenerAdapter
{
    final DetailTitleBar titleBar;

    ShowAnimatorListener(DetailTitleBar detailTitleBar) {
        super();
        titleBar = detailTitleBar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        titleBar.pgcLayout.setVisibility(View.VISIBLE);
    }
}
