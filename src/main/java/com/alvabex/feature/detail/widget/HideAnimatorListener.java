/*
 * Hides the title bar's pgc layout only when an animator ends, so the layout stays visible while
 * the hide animation runs. ShowAnimatorListener is its counterpart.
 */
package com.alvabex.feature.detail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimatorListener extends AnimatorListenerAdapter
{
    final DetailTitleBar titleBar;

    HideAnimatorListener(DetailTitleBar detailTitleBar) {
        super();
        titleBar = detailTitleBar;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        titleBar.pgcLayout.setVisibility(View.INVISIBLE);
    }
}
