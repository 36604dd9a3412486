/*
 * Receives results from the feed's video action dialog and applies them to the holder's card and
 * player. Cancel and copy resume a paused player and notify the feed item. A follow change updates
 * the author's subscription and the player's follow state. Dismiss places a SpecialTradeView
 * either as an overlay in the player or over the card's large image, then pauses playback.
 * RemoveViewCallback undoes that placement when the view is removed.
 */
package com.alvabex.feature.feed.video;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.module.feed.widget.SpecialTradeView;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IXGVideoController;

class VideoActionCallback2 implements VideoActionHelper.ActionCallback {
    final FeedVideoViewHolder holder;
    VideoActionCallback2(FeedVideoViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void onCancel() {
        // Requires the feed item. mVideoHost is then read without a check, so it must also be set.
        if(holder.feedItem!=null) {
            IXGVideoController controller = holder.mVideoHost.getVideoController();
            if(controller!=null && controller.isPaused())
                controller.resume();
            // Cancel reports an item action at the holder's position with null and zero arguments,
            // while copy reports a range change instead.
            holder.feedItem.onItemAction(holder.mAdapterPosition, null, 0, null);
        }
    }

    @Override
    public void onCopy() {
        if(holder.feedItem!=null) {
            IXGVideoController controller = holder.mVideoHost.getVideoController();
            if(controller!=null && controller.isPaused())
                controller.resume();
            holder.feedItem.onItemRangeChanged(holder.mAdapterPosition, 0);
        }
    }

    @Override
    public void onFollowChanged(boolean followed) {
        // The subscription flag changes only when the follow button exists, but the player's
        // follow state below is updated either way.
        if(holder.mArticle!=null && holder.mArticle.mPgcUser!=null && holder.mActionLayout!=null && holder.mActionLayout.followButton!=null)
            holder.mArticle.mPgcUser.entry.setSubscribed(followed);
        if(holder.mVideoHost!=null) {
            IXGVideoController controller = holder.mVideoHost.getVideoController();
            if(controller!=null) {
                IMediaLayout mediaLayout = controller.getMediaLayout();
                if(mediaLayout!=null)
                    mediaLayout.updateFollowState(followed);
            }
        }
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Dismissal places the trade view and pauses the player. Without a video host or controller,
     * the view is only created.
     */
    @Override
    public void onDismiss() {
        // Created lazily and kept on the holder, so later dismissals reuse the same view.
        if(holder.mDanmakuView == null)
            holder.mDanmakuView = new SpecialTradeView(holder.mContext);
        if(holder.mVideoHost!=null) {
            IXGVideoController controller = holder.mVideoHost.getVideoController();
            if(controller!=null) {
                // A new remove listener is set on each dismissal, bound to the current controller.
                holder.mDanmakuView.setRemoveSpecialTrade(new RemoveViewCallback(this, controller));
                // With no cell, the view is neither placed nor given an article, and the player
                // keeps playing.
                if(holder.mCellRef!=null) {
                    holder.mDanmakuView.inList = true;
                    // When this card's article is the one visible in the player, matched by group
                    // id, the view goes into the player's overlay; otherwise it covers the large
                    // image.
                    if(controller.isVideoVisible() && controller.getPlayingArticle()!=null && holder.mArticle!=null && controller.getPlayingArticle().mGroupId == holder.mArticle.mGroupId) {
                        IMediaLayout mediaLayout = holder.getMediaLayout();
                        if(mediaLayout!=null)
                            mediaLayout.addOverlayView(holder.mDanmakuView);
                    } else {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.gravity = Gravity.CENTER;
                        // Added only when the view has no parent yet, so a view still attached
                        // elsewhere is not added again. fullscreen is cleared only on this add.
                        if(holder.mLargeImageLayout!=null && holder.mDanmakuView.getParent() == null) {
                            holder.mLargeImageLayout.addView(holder.mDanmakuView, layoutParams);
                            holder.mDanmakuView.fullscreen = false;
                        }
                    }
                    // The cell's article is given to the view in both placements.
                    holder.mDanmakuView.setArticle(holder.mCellRef.article);
                    // Only a playing controller is paused. RemoveViewCallback later clears the
                    // overlay flag but does not resume playback.
                    if(controller.isPlaying())
                        controller.pause();
                }
            }
        }
    }
}
