/*
 * Lottie callback for the like or dislike sweep. When a sweep is active, it installs and plays the
 * composition and registers a listener that continues into the text sweep when the animation ends.
 * If the hint is visible, a touch is held and no slide animation is running, it also tints the
 * hint red for like or blue for dislike and starts the hint animation.
 */
package com.ss.android.danmaku.edit;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.zenretor.android.R;

class DanmuLottieLoadListener implements OnCompositionLoadedListener {
    final DanmakuBarView barView;
    final boolean isLike;

    DanmuLottieLoadListener(DanmakuBarView barView, boolean isLike) {
        this.barView = barView;
        this.isLike = isLike;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        // sweepState 0 means no sweep is active. A load that arrives after the sweep ended does
        // nothing.
        if (this.barView.sweepState != 0) {
            try {
                this.barView.lottieView.setComposition(composition);
            } catch (Exception ex) {
                Logger.throwException(ex);
            }
            // A fresh end listener is added for each load. That listener removes itself when the
            // animation ends.
            this.barView.lottieView.addAnimatorListener(new DanmuColorAnimEndListener(this));
            if (this.barView.lottieView != null) {
                this.barView.lottieView.playAnimation();
            }
            if (UIUtils.isViewVisible(this.barView.hintText) && this.barView.touchHeld && (this.barView.slideAnimator == null || !this.barView.slideAnimator.isRunning())) {
                this.barView.hintText.setTextColor(this.isLike ? this.barView.getResources().getColor(R.color.material_red2) : this.barView.getResources().getColor(R.color.material_blue2));
                this.barView.startHintAnimation();
            }
        }
    }
}
