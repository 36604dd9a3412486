/*
 * Caps the width of an ad cell's source name each time that view changes size, so it ends before
 * the ad button's label.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

import com.ss.android.article.base.ui.SizeChangeListener;
import com.ss.android.common.util.DimenUtils;

class MaxWidthAdjuster implements SizeChangeListener {
    final FeedAdViewHolder holder;

    MaxWidthAdjuster(FeedAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSizeChanged(View view, int w, int h, int oldw, int oldh) {
        if(holder.pgcNameView != null){
            // keep the source name clear of the ad button and its label
            int maxWidth = holder.adButton.getLeft() - holder.pgcNameView.getLeft() - DimenUtils.dpToPx(27.0f) - holder.adLabel.getWidth();
            // At density 3, with the button at 600 px, the name at 40 px and a 60 px label, the
            // cap is 600 - 40 - 81 - 60 = 419. A result of 0 or less leaves the previous cap.
            if (maxWidth > 0) {
                holder.pgcNameView.setMaxWidth(maxWidth);
            }
        }
    }
}
