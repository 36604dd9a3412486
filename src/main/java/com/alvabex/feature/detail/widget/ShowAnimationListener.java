/*
 * Waits for the end of AdDetailDialog's enter animation and only then attaches the browser
 * fragment, so the page starts loading after the animation finishes.
 */
package com.alvabex.feature.detail.widget;

import android.view.animation.Animation;

import com.ss.android.article.base.ui.AnimatorEndListener;

class ShowAnimationListener extends AnimatorEndListener
{
    final AdDetailDialog dialog;

    ShowAnimationListener(AdDetailDialog adDetailDialog) {
        super();
        dialog = adDetailDialog;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        dialog.attachBrowserFragment();
    }
}
