/*
 * Lottie callback that installs a loaded composition on the bar view's Lottie view. It then shows
 * a danmaku using the position, size, text, text size and index captured at construction.
 */
package com.ss.android.danmaku.edit;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.bytedance.common.utility.Logger;

class DanmuCenterAnimListener implements OnCompositionLoadedListener {
    final DanmakuBarView barView;
    final float x;
    final float y;
    final float width;
    final float height;
    final CharSequence text;
    final float textSize;
    final int index;

    DanmuCenterAnimListener(DanmakuBarView barView, float x, float y, float width, float height, CharSequence text, float textSize, int index) {
        this.barView = barView;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.text = text;
        this.textSize = textSize;
        this.index = index;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        // The tap handler sets touchState to -1 when it resets the bar. A composition that arrives
        // after that shows nothing.
        if (this.barView.touchState != -1) {
            if (this.barView.lottieView != null) {
                try {
                    this.barView.lottieView.setComposition(composition);
                } catch (Exception ex) {
                    // A failed setComposition is only logged, and the danmaku is still shown
                    // below.
                    Logger.throwException(ex);
                }
            }
            this.barView.showDanmu(this.x, this.y, this.width, this.height, this.text, this.textSize, this.index);
        }
    }
}
