/*
 * Video controller callback for one FeedVideoViewHolder. It forwards completion and play-state
 * changes to the holder and asks AutoPlayCoordinator whether to auto-play the next feed item. When
 * the danmaku area changes, it resizes the visible placeholder of the first VideoCellHolder found
 * in the list and shows or hides this holder's own placeholder. It then clears the controller's
 * danmaku-area-changing flag.
 */
package com.alvabex.feature.feed.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.module.video.AutoPlayCoordinator;
import com.ss.android.module.video.api.IXGVideoController;

class VideoControllerCallback implements IXGVideoController.Callback {
    final FeedVideoViewHolder holder;

    VideoControllerCallback(FeedVideoViewHolder holder){
        this.holder = holder;
    }

        /**
         * Fetched from feedItem on first use and reused afterwards.
         */
        private RecyclerView recyclerView;

        @Override
        public void onVideoComplete() {
            holder.onVideoOver();
        }

        @Override
        public void onPlayStateChanged(boolean playing) {
            holder.onPlayPauseChanged(playing);
        }

        @Override
        public boolean tryAutoPlayNext() {
            // Returns false when feedItem, the video host or the coordinator is missing; the final
            // argument to the coordinator is false.
            if (holder.feedItem != null && holder.mVideoHost != null) {
                AutoPlayCoordinator c = holder.getVideoBridge();
                if (c != null) {
                    return c.tryFeedAutoPlay(holder.mVideoHost.getVideoController(), holder.feedItem,
                            holder.mRelatedCells, holder.mCellRef, holder.mAdapterPosition,
                            false);
                }
            }
            return false;
        }

        @Override
        public void onDanmakuAreaChanged(int newRemain, int oldRemain, boolean playing) {
            // Assumes mVideoHost and its controller are non-null. The early returns below leave
            // the area-changing flag untouched; only a pass that reaches the end clears it.
            IXGVideoController videoController = holder.mVideoHost.getVideoController();
            if (videoController.isFullScreen()) {
                return;
            }

            if (!videoController.isVideoStarted()) {
                return;
            }
            if (videoController.getVideoContext() == null) {
                return;
            }
            if (holder.feedItem == null) {
                return;
            }
            if (recyclerView == null) {
                recyclerView = holder.feedItem.getRecyclerView();
            }
            if (recyclerView == null) {
                return;
            }
            boolean showDanmu = ModuleContainer.get(DanmakuModule.class).isDanmakuAllowed(holder.mArticle);
            int count = recyclerView.getChildCount();
            int targetMargin;
            // With danmaku allowed and paused, the margin is the shrink amount, for example old
            // 120 and new 80 give 40. Otherwise it is the growth amount, so old 120 and new 80
            // give 0.
            if (showDanmu && !playing) {
                targetMargin = Math.max(oldRemain - newRemain, 0);
            } else {
                targetMargin = Math.max(newRemain - oldRemain, 0);
            }
            // Only the first VideoCellHolder with a visible placeholder is adjusted, and the loop
            // stops after it.
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                if (vh instanceof VideoCellHolder) {
                    VideoCellHolder target = (VideoCellHolder) vh;
                    if (UIUtils.isViewVisible(target.danmuPlaceholder)) {
                        // The placeholder's height becomes targetMargin; a margin of 0 also hides
                        // it.
                        UIUtils.updateLayout(target.danmuPlaceholder, -3, targetMargin);
                        if (targetMargin <= 0) {
                            UIUtils.setViewVisibility(target.danmuPlaceholder, View.GONE);
                        }
                        break;
                    }
                }
            }
            // show or hide danmu placeholder
            if (showDanmu && !playing) {
                // This holder's placeholder takes exactly the remaining height, for example
                // newRemain 80 gives 80, and it is hidden when nothing remains.
                if (newRemain > 0) {
                    UIUtils.setViewVisibility(holder.mDanmuPlaceholder, View.VISIBLE);
                    UIUtils.updateLayout(holder.mDanmuPlaceholder, -3, newRemain);
                } else {
                    UIUtils.setViewVisibility(holder.mDanmuPlaceholder, View.GONE);
                }
            } else {
                holder.hideDanmuPlaceholder(false);
            }

            videoController.setDanmakuAreaChanging(false);
        }
    }
