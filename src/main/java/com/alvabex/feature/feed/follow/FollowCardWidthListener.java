/*
 * Keeps a follow card's title from running into its ad button: on each size change it caps the
 * title width at the space left of the button.
 */
package com.alvabex.feature.feed.follow;

import android.view.View;

import com.ss.android.article.base.ui.SizeChangeListener;
import com.ss.android.common.util.DimenUtils;

class FollowCardWidthListener implements SizeChangeListener {
    final FollowCardView holder;

    FollowCardWidthListener(FollowCardView holder) {
        this.holder = holder;
    }

    @Override
    public void onSizeChanged(View view, int width, int height, int oldWidth, int oldHeight) {
        if (holder.titleView != null) {
            // Example: button left 800, title left 100, 27 dp is 81 px at 3x density, label width
            // 120, which gives 800-100-81-120 = 499 px. Zero or less is ignored and the earlier
            // cap stays.
            int maxWidth = holder.adView.getLeft() - holder.titleView.getLeft() - DimenUtils.dip2Px(27f) - this.holder.tipText.getWidth();
            if (maxWidth > 0) {
                this.holder.titleView.setMaxWidth(maxWidth);
            }
        }
    }
}
