/*
 * When the trade panel is dismissed, removes it from its parent. If the callback reports the video
 * as completed, it also shows the finish layout again through the click listener's controller.
 */
package com.alvabex.feature.video.core.mediaview;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.module.feed.widget.SpecialTradeView;

class CommodityDismissListener implements SpecialTradeView.RemoveListener {

    final CommodityRecommendClickListener clickListener;

    final SpecialTradeView dialog;

    CommodityDismissListener(CommodityRecommendClickListener clickListener, SpecialTradeView dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        UIUtils.detachFromParent(dialog);
        if (clickListener.controller.callback.isVideoCompleted()) {
            // The end screen comes back only after playback has finished.
            clickListener.controller.showFinishLayout(false);
        }
    }

}
