/*
 * Widens the back button's touch area once it has been laid out. On the first global layout where
 * it has a non-zero size, it takes the button's hit rect, extends it 80 dp to the right and
 * installs it as the parent's touch delegate.
 */
package com.alvabex.feature.video.core.mediaview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alvabex.feature.littlevideo.huoshan.touch.ExpandedTouchDelegate;
import com.ss.android.common.util.DimenUtils;

class TouchDelegateLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MediaViewLayout host;

    TouchDelegateLayoutListener(MediaViewLayout host) {
        this.host = host;
    }

    @Override
    public void onGlobalLayout() {
        if (this.host.backImage.getHeight() > 0 && this.host.backImage.getWidth() > 0) {
            // Removing itself first builds the delegate only once; passes where either side is
            // zero keep the listener registered to try again.
            this.host.backImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            Rect delegateArea = new Rect();
            this.host.backImage.getHitRect(delegateArea);
            delegateArea.right += DimenUtils.dpToPx(80.0f);
            ExpandedTouchDelegate delegate = new ExpandedTouchDelegate(delegateArea, this.host.backImage);
            // If the parent is not a View, no delegate is installed and the listener is still
            // gone.
            if (View.class.isInstance(this.host.backImage.getParent())) {
                ((View) this.host.backImage.getParent()).setTouchDelegate(delegate);
            }
        }
    }
}
