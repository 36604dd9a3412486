/*
 * Places the clarity list under the clarity button once the bottom toolbar has been laid out,
 * adjusting only the list's right margin. It stays registered until a layout pass in which the
 * button has a width, then removes itself so the margin is set once.
 */
package com.alvabex.feature.video.feature.toolbar;

import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.util.DimenUtils;
import com.zenretor.android.R;

class ClarityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BottomToolbar toolbar;

    ClarityLayoutListener(BottomToolbar bottomToolbar) {
        this.toolbar = bottomToolbar;
    }

    @Override
    public void onGlobalLayout() {
        if (toolbar.clarityButton == null) {
            return;
        }
        if (toolbar.contentView == null) {
            return;
        }
        if (toolbar.clarityButton.getMeasuredWidth() <= 0) {
            return;
        }
        // Removal happens only after the button has been measured, so earlier passes without a
        // width are retried on the next layout.
        toolbar.clarityButton.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        // right margin that centers the clarity list under the clarity button
        int padding = toolbar.contentView.getWidth()
                - DimenUtils.getRelativeRight(toolbar.contentView, toolbar.clarityButton)
                + toolbar.clarityButton.getMeasuredWidth() / 2
                - toolbar.clarityButton.getResources()
                .getDimensionPixelSize(R.dimen.video_clarity_selector_layout_width)
                / 2;

        // If getRelativeRight returns 1000, with a content width of 1080, a button width of 120
        // and a list width of 200, the padding is 1080 - 1000 + 60 - 100 = 40, which becomes the
        // list's right margin. Zero or negative padding leaves the margin unchanged.
        if (padding > 0 && toolbar.clarityList != null) {
            UIUtils.updateLayoutMargin(toolbar.clarityList.getView(), 0, 0, padding, -3);
        }
    }
}
