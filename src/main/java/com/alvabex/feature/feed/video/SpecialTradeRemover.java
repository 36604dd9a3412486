/*
 * Removal callback for the holder's special trade view, set up in
 * FeedVideoActionListener.onDismiss. It detaches the view from its current parent and, when the
 * view was not shown inside the playing video, makes the cell's hidden parts visible again. If the
 * video is paused, it also tells the media layout that the view is no longer showing.
 */
package com.alvabex.feature.feed.video;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.feed.follow.VideoFollowCommentLayout;
import com.alvabex.feature.feed.follow.VideoFollowCommentView;
import com.ss.android.module.feed.widget.SpecialTradeView;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IXGVideoController;

class SpecialTradeRemover implements SpecialTradeView.RemoveListener {

    final FeedVideoActionListener parent;
    final IXGVideoController videoController;

    SpecialTradeRemover(FeedVideoActionListener parent, IXGVideoController videoController) {
        this.parent = parent;
        this.videoController = videoController;
    }

    @Override
    public void onDismiss() {
        if (parent.holder.danmakuView != null) {
            // A view that is missing or not attached to a ViewGroup leaves everything unchanged.
            if (parent.holder.danmakuView.getParent() instanceof ViewGroup) {
                ((ViewGroup) parent.holder.danmakuView.getParent()).removeView(parent.holder.danmakuView);
                // Mirrors the placement test in onDismiss, but is evaluated at removal time: if
                // this cell's video is not the visible one, the view is treated as having covered
                // the image.
                if (!videoController.isVideoVisible() || videoController.getArticle() == null || parent.holder.mArticle == null || videoController.getArticle().mGroupId != parent.holder.mArticle.mGroupId) {
                    if (parent.holder.cellView instanceof VideoFollowCommentLayout) {
                        UIUtils.setViewVisibility(parent.holder.cellView.tradeLayout, View.VISIBLE);
                        UIUtils.setViewVisibility(parent.holder.cellView.bottomLayout, View.VISIBLE);
                    } else if (parent.holder.cellView instanceof VideoFollowCommentView) {
                        // For this cell type the avatar and title are restored as well as the
                        // bottom layout.
                        UIUtils.setViewVisibility(parent.holder.cellView.pgcAvatar, View.VISIBLE);
                        UIUtils.setViewVisibility(parent.holder.cellView.titleView, View.VISIBLE);
                        UIUtils.setViewVisibility(parent.holder.cellView.bottomLayout, View.VISIBLE);
                    }
                }
                // The showing flag is cleared only while the video is paused.
                if (videoController.isVideoPaused()) {
                    IMediaLayout videoMediaLayout = parent.holder.getMediaLayout();
                    if (videoMediaLayout != null) {
                        videoMediaLayout.setSpecialTradeShowing(false);
                    }
                }
            }
        }
    }
}
