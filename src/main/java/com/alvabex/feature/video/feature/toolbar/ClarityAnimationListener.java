/*
 * Finishes the collapse animation of a ClarityList: when the scale-out ends, it sets the container
 * to GONE and detaches the animation from it.
 */
package com.alvabex.feature.video.feature.toolbar;

import android.view.View;
import android.view.animation.Animation;

import com.ss.android.article.base.ui.AnimatorEndListener;

class ClarityAnimationListener extends AnimatorEndListener {
    final ClarityList clarityList;

    ClarityAnimationListener(ClarityList clarityList) {
        this.clarityList = clarityList;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        clarityList.container.setVisibility(View.GONE);
        clarityList.container.setAnimation(null);
    }
}
