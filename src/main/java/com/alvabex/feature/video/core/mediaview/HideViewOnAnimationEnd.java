package com.alvabex.feature.video.core.mediaview;

import android.view.View;
import android.view.animation.Animation;

import com.ss.android.article.base.ui.AnimatorEndListener;

/**
 * Hides the view with GONE once its animation ends, then clears the view's animation
 * reference.
 */
class HideViewOnAnimationEnd extends AnimatorEndListener {
    final MediaViewLayout host;
    final View view;

    HideViewOnAnimationEnd(MediaViewLayout host, View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.GONE);
        this.view.setAnimation(null);
    }
}
