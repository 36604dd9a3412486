/*
 * Bridges an Animator to an Animation-style end listener for the video view's fade. When the
 * animation starts, the video view is made fully opaque. When it ends, the optional
 * AnimatorEndListener is told, with a null Animation because no Animation object exists here.
 */
package com.alvabex.feature.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.Animation;

import com.ss.android.article.base.ui.AnimatorEndListener;

class AlphaAnimatorListener extends AnimatorListenerAdapter {
    final VideoDetailPage detail;
    final AnimatorEndListener endListener;

    AlphaAnimatorListener(VideoDetailPage videoDetailPage, AnimatorEndListener animatorEndListener) {
        detail = videoDetailPage;
        endListener = animatorEndListener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (endListener != null) {
            endListener.onAnimationEnd((Animation) null);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        detail.getVideoView().setAlpha(1.0f);
    }
}
