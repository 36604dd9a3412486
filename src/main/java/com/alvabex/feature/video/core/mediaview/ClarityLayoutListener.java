/*
 * Global layout listener that positions the clarity selector container once the clarity button has
 * a measured width, then unregisters itself.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.util.DimenUtils;
import com.zenretor.android.R;

class ClarityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MediaViewLayout controller;

    ClarityLayoutListener(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onGlobalLayout() {
        // The listener stays registered until the button is measured, so it tries again on the
        // next layout pass.
        if (controller.clarityButton.getMeasuredWidth() <= 0) {
            return;
        }
        controller.clarityButton.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);

        // Place the clarity selector relative to the clarity button once it has been measured
        int gap = controller.clarityAnchorView.getWidth()
                - DimenUtils.getRelativeOffset(controller.clarityAnchorView, controller.clarityButton)
                + controller.clarityButton.getMeasuredWidth() / 2
                - controller.clarityButton.getResources()
                .getDimensionPixelSize(R.dimen.video_clarity_selector_layout_width) / 2;
        // The gap is the anchor width, minus the relative offset, plus half the button width,
        // minus half the selector width. For example, 300 - 200 + 20 - 40 = 80. A gap of zero or
        // less leaves the margins untouched.
        if (gap > 0) {
            UIUtils.updateLayoutMargin(controller.clarityContainer, 0, 0, gap, -3);
        }
    }

}
