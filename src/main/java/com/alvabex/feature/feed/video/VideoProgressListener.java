/*
 * Feed playback callback for a video cell. Reset shows the video-over state, play-state changes go
 * to onVisibleChanged, and progress updates resize the danmaku placeholders. During inline
 * playback, each progress tick sizes the first visible placeholder among the list's children from
 * the remaining or overrun time, and sizes the holder's own danmaku placeholder from the current
 * position. The list view is fetched once from the feed item and then reused.
 */
package com.alvabex.feature.feed.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.module.video.api.IXGVideoController;

class VideoProgressListener implements IXGVideoController.FeedPlayCallback {

    final FeedCellController holder;
    /**
     * Set on first use; it stays null until a progress update finds a feed item.
     */
    private RecyclerView listView;

    VideoProgressListener(FeedCellController holder) {
        this.holder = holder;
    }

    @Override
    public void onReset() {
        this.holder.showVideoOver();
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        this.holder.onVisibleChanged(isPlaying);
    }

    @Override
    public boolean isInterceptEnabled() {
        return false;
    }

    @Override
    public void onProgressUpdate(int currentPosition, int duration, boolean isFullScreen) {
        IXGVideoController videoController = this.holder.activityCallback.getVideoController();
        if (!videoController.isFullScreen() && videoController.isPlaying() && videoController.getPlayerView() != null && this.holder.feedItem != null) {
            if (this.listView == null) {
                this.listView = this.holder.feedItem.getRecyclerView();
            }
            if (this.listView != null) {
                boolean danmakuAllowed = ModuleContainer.get(DanmakuModule.class).isDanmakuAllowed(this.holder.article);
                int childCount = this.listView.getChildCount();
                int progressVal;
                // With danmaku allowed inline, the value is the time left, so duration 60000 and
                // position 15000 give 45000. Otherwise it is how far the position exceeds the
                // duration, which is 0 whenever the position is at most the duration.
                if (danmakuAllowed && !isFullScreen) {
                    progressVal = Math.max(duration - currentPosition, 0);
                } else {
                    progressVal = Math.max(currentPosition - duration, 0);
                }
                // Only the first visible placeholder among the list children is resized
                for (int index = 0; index < childCount; index++) {
                    RecyclerView.ViewHolder childViewHolder = this.listView.getChildViewHolder(this.listView.getChildAt(index));
                    if (childViewHolder instanceof VideoCellHolder) {
                        VideoCellHolder cellHolder = (VideoCellHolder) childViewHolder;
                        if (UIUtils.isVisible(cellHolder.danmuPlaceholder)) {
                            UIUtils.updateLayout(cellHolder.danmuPlaceholder, -3, progressVal);
                            // The placeholder is hidden once the value reaches zero.
                            if (progressVal <= 0) {
                                UIUtils.setVisibility(cellHolder.danmuPlaceholder, View.GONE);
                            }
                            break;
                        }
                    }
                }
                if (danmakuAllowed && !isFullScreen) {
                    // The holder's own placeholder follows the current position and is hidden at
                    // position 0 or below.
                    if (currentPosition > 0) {
                        UIUtils.setVisibility(this.holder.danmakuPlaceholder, View.VISIBLE);
                        UIUtils.updateLayout(this.holder.danmakuPlaceholder, -3, currentPosition);
                    } else {
                        UIUtils.setVisibility(this.holder.danmakuPlaceholder, View.GONE);
                    }
                } else {
                    // When danmaku is not allowed or the update is full screen, the holder hides
                    // its placeholder itself.
                    this.holder.hideDanmakuPlaceholder(false);
                }
                videoController.setNeedRelayout(false);
            }
        }
    }
}
