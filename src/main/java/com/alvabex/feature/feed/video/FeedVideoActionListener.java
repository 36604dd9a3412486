/*
 * Handles callbacks from the video action dialog for one feed video cell, reading and updating
 * shared state on VideoCellHolder. Cancel and copy leave full screen first, then notify feedItem.
 * A follow change updates the article's pgc user and the media layout. onDismiss creates the
 * holder's SpecialTradeView on first use and places it either inside the playing video's media
 * layout or over this cell's large image. A SpecialTradeRemover built here undoes that placement
 * later, and the video is paused if it is playing.
 */
package com.alvabex.feature.feed.video;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.feed.follow.VideoFollowCommentLayout;
import com.alvabex.feature.feed.follow.VideoFollowCommentView;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.module.feed.widget.SpecialTradeView;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IXGVideoController;

class FeedVideoActionListener implements VideoActionHelper.ActionCallback {
    
    final VideoCellHolder holder;

    FeedVideoActionListener(VideoCellHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel() {
        if (holder.feedItem != null) {
            IXGVideoController videoController = holder.videoHost.getVideoController();
            if (videoController != null && videoController.isFullScreen()) {
                videoController.exitFullScreen();
            }
            // Reports the action at this cell's adapter position, with a null second argument and
            // 0 as the third.
            holder.feedItem.onItemAction(holder.adapterPosition, null, 0, null);
        }
    }

    @Override
    public void onCopy() {
        if (holder.feedItem != null) {
            IXGVideoController videoController = holder.videoHost.getVideoController();
            if (videoController != null && videoController.isFullScreen()) {
                videoController.exitFullScreen();
            }
            // Asks feedItem to refresh this cell's position, with 0 as the second argument.
            holder.feedItem.onItemRangeChanged(holder.adapterPosition, 0);
        }
    }

    @Override
    public void onRefresh() {
        //nothing
    }

    @Override
    public void onFollowChanged(boolean subscribe) {
        // The subscription flag is written only when the cell view has an avatar; the media layout
        // is updated regardless.
        if (holder.mArticle != null && holder.mArticle.mPgcUser != null
                && holder.cellView != null && holder.cellView.pgcAvatar != null) {
            holder.mArticle.mPgcUser.entry.setSubscribed(subscribe);
        }
        if (holder.videoHost != null) {
            IXGVideoController videoController = holder.videoHost.getVideoController();
            if (videoController != null) {
                IMediaLayout videoMediaLayout = videoController.getMediaLayout();
                if (videoMediaLayout != null) {
                    videoMediaLayout.updateSubscribeState(subscribe);
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        if (holder.danmakuView == null) {
            // The view is created once per holder and reused on every later dismiss.
            holder.danmakuView = new SpecialTradeView(holder.mContext);
        }
        if (holder.videoHost != null) {
            IXGVideoController videoController = holder.videoHost.getVideoController();
            if (videoController != null) {
                // The remover is given this listener and the current controller, so it can reach
                // the same holder and run the same playing-video check when the view is removed.
                holder.danmakuView.setRemoveSpecialTrade(new SpecialTradeRemover(this, videoController));
                if (holder.cellRef != null) {
                    holder.danmakuView.inList = true;
                    // The overlay goes into the player only if the visible video belongs to this
                    // cell, matched by group id; otherwise it covers the cell's image instead.
                    if (videoController.isVideoVisible() && videoController.getArticle() != null && holder.mArticle != null && videoController.getArticle().mGroupId == holder.mArticle.mGroupId) {
                        IMediaLayout videoMediaLayout = holder.getMediaLayout();
                        if (videoMediaLayout != null) {
                            videoMediaLayout.addSpecialTradeView(holder.danmakuView);
                        }
                    } else {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.gravity = Gravity.CENTER;
                        // The null-parent check keeps a view that is already attached from being
                        // added a second time, which Android's addView rejects with an exception.
                        if (holder.largeImageLayout != null && holder.danmakuView.getParent() == null) {
                            holder.largeImageLayout.addView(holder.danmakuView, params);
                            // Marked as not full screen because it sits inline in the list cell.
                            holder.danmakuView.fullscreen = false;
                            // 隐藏部分视图
                            if (holder.cellView instanceof VideoFollowCommentLayout) {
                                UIUtils.setViewVisibility(holder.cellView.tradeLayout, View.GONE);
                                UIUtils.setViewVisibility(holder.cellView.bottomLayout, View.GONE);
                            } else if (holder.cellView instanceof VideoFollowCommentView) {
                                UIUtils.setViewVisibility(holder.cellView.tradeLayout, View.GONE);
                                UIUtils.setViewVisibility(holder.cellView.bottomLayout, View.GONE);
                            }
                        }
                    }
                    // The article is set in both branches, even when no view was attached.
                    holder.danmakuView.setArticle(holder.cellRef.article);
                    // 暂停正在播放的视频
                    if (videoController.isVideoPlaying()) {
                        videoController.pauseVideo();
                    }
                }
            }
        }
    }
}
