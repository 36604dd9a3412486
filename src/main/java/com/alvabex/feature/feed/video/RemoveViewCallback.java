/*
 * Remove listener that VideoActionCallback2.onDismiss sets on the holder's SpecialTradeView. When
 * that view is dismissed, it detaches the view from its parent. It shows the title and info
 * layouts again unless this card's video is visible in the player. It clears the media layout's
 * overlay flag if the player was paused for the overlay.
 */
package com.alvabex.feature.feed.video;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.module.feed.widget.SpecialTradeView;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IXGVideoController;

class RemoveViewCallback implements SpecialTradeView.RemoveListener {
    final IXGVideoController controller;
    final VideoActionCallback2 parentCallback;

    RemoveViewCallback(VideoActionCallback2 callback, IXGVideoController videoController) {
        parentCallback = callback;
        controller = videoController;
    }

    @Override
    public void onDismiss() {
        // Nothing happens unless the view is still attached to a ViewGroup.
        if(parentCallback.holder.mDanmakuView!=null && (parentCallback.holder.mDanmakuView.getParent() instanceof ViewGroup)) {
            ((ViewGroup)parentCallback.holder.mDanmakuView.getParent()).removeView(parentCallback.holder.mDanmakuView);
            // The title and info come back when the player is hidden, the player has no article,
            // the holder has none, or the group ids differ, e.g. 101 playing against 202 here.
            if((!controller.isVideoVisible() || controller.getPlayingArticle() == null || parentCallback.holder.mArticle == null || controller.getPlayingArticle().mGroupId != parentCallback.holder.mArticle.mGroupId) && parentCallback.holder.mActionLayout!=null) {
                UIUtils.setViewVisibility(parentCallback.holder.mActionLayout.titleLayout, View.VISIBLE);
                UIUtils.setViewVisibility(parentCallback.holder.mActionLayout.infoLayout, View.VISIBLE);
            }
            // Only the overlay flag is cleared; playback is not resumed here.
            if(controller.isPausedForOverlay()) {
                IMediaLayout mediaLayout = parentCallback.holder.getMediaLayout();
                if(mediaLayout!=null)
                    mediaLayout.setOverlayShowing(false);
            }
        }
    }
}
