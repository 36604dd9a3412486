/*
 * Update listener on the bar's slide animator. It fires once when the animated value comes near
 * two thirds of the bar's usable width.
 */
package com.ss.android.danmaku.edit;

import android.animation.ValueAnimator;

import com.ss.android.common.util.DimenUtils;

class DanmuSlideListener implements ValueAnimator.AnimatorUpdateListener {
    final DanmakuBarView barView;

    DanmuSlideListener(DanmakuBarView danmakuBarView) {
        this.barView = danmakuBarView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Usable width is width minus endMargin. With width 600 and endMargin 60, the target is
        // 360, and values within 6 dp of it trigger, unless swiping is disabled or this has
        // already fired.
        if (Math.abs(((Float) animation.getAnimatedValue()).floatValue() - (this.barView.getWidth() - this.barView.endMargin) * 2 / 3) < DimenUtils.dpToPx(6.0f) && !this.barView.swipeDisabled && !this.barView.alreadyTriggered) {
            this.barView.alreadyTriggered = true;
            this.barView.slideAnimator.cancel();
            this.barView.touchHeld = true;
            if (this.barView.handler != null) {
                // This sends the same pair of messages as a touch-down: 1 now and 0 after 5000 ms.
                this.barView.handler.sendEmptyMessage(1);
                this.barView.handler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    }
}
