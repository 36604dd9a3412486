package com.alvabex.feature.feed.follow;

import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;

class HideViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final VideoFollowCommentLayout layout;

    HideViewPreDrawListener(VideoFollowCommentLayout videoFollowCommentLayout) {
        this.layout = videoFollowCommentLayout;
    }

    @Override
    public boolean onPreDraw() {
        // Hides whichever share button matches the red-packet setting, then
        // unregisters the layout's stored listener from the info layout.
        UIUtils.setViewVisibility(this.layout.isRedPacketEnabled ? this.layout.hongbaoShareButton : this.layout.shareButton, View.GONE);
        this.layout.videoFollowInfoLayout.getViewTreeObserver().removeOnPreDrawListener(this.layout.shareLayoutPreDrawListener);
        return true;
    }
}
