/*
 * Widens the close button's tap target after layout by handing its parent a touch delegate built
 * from the button's hit rectangle, then unregisters itself.
 */
package com.ss.android.module.feed.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alvabex.feature.littlevideo.huoshan.touch.ExpandedTouchDelegate;
import com.ss.android.common.util.DimenUtils;

class CloseTouchAreaListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SpecialTradeView specialTrade;

    CloseTouchAreaListener(SpecialTradeView specialTrade) {
        this.specialTrade = specialTrade;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        // Enlarge the close button's touch area to the left and bottom.
        Rect delegateArea = new Rect();
        this.specialTrade.closeButton.getHitRect(delegateArea);
        // The hit rectangle is only meaningful once layout has run, which is why this work waits
        // for a global layout callback; for example, a left edge of 300 px moves to 300 minus the
        // pixel value of 20 dp.
        delegateArea.left -= DimenUtils.dpToPx(20.0F);
        delegateArea.bottom += DimenUtils.dpToPx(10.0F);
        ExpandedTouchDelegate touchDelegate = new ExpandedTouchDelegate(delegateArea, this.specialTrade.closeButton);
        ((View) this.specialTrade.closeButton.getParent()).setTouchDelegate(touchDelegate);
        // The listener removes itself once the delegate is installed; the older method name is the
        // only one available before Jelly Bean.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.specialTrade.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            this.specialTrade.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

    }
}
