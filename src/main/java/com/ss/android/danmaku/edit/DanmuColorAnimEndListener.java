package com.ss.android.danmaku.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zenretor.android.R;

class DanmuColorAnimEndListener extends AnimatorListenerAdapter {

    final DanmuLottieLoadListener loadListener;

    DanmuColorAnimEndListener(DanmuLottieLoadListener danmuLottieLoadListener) {
        this.loadListener = danmuLottieLoadListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // At animation end, the listener removes itself so later plays don't restart the sweep. It
        // then hides the Lottie view and sweeps the text in the same color.
        if (this.loadListener.barView.sweepState != 0) {
            this.loadListener.barView.lottieView.removeAnimatorListener(this);
            this.loadListener.barView.lottieView.setVisibility(View.GONE);
            this.loadListener.barView.sweepView.startSweep(this.loadListener.isLike ? this.loadListener.barView.getResources().getColor(R.color.material_red2) : this.loadListener.barView.getResources().getColor(R.color.material_blue2), new DanmuSweepEndListener(this));
        }
    }
}
