/*
 * Receives player callbacks for one cell holder. Play-over and display-visibility changes are
 * forwarded to the holder, and auto-play requests go to the auto-play coordinator. When the
 * danmaku offset changes while the video is prepared but paused, it moves danmaku placeholder
 * margins in the list and then unpauses the controller. The recycler view is taken from the feed
 * item once and cached in a field.
 */
package com.alvabex.feature.feed.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.module.video.AutoPlayCoordinator;
import com.ss.android.module.video.api.IXGVideoController;

@SuppressWarnings("WrongConstant")
class VideoControllerListener implements IXGVideoController.PlayerCallback {
    final VideoCellHolder holder;
    /**
     * Set on the first offset callback that finds a recycler view; later calls reuse it.
     */
    private RecyclerView recyclerView;

    VideoControllerListener(VideoCellHolder pHolder) {
        holder = pHolder;
    }

    @Override
    public void onPlayOver() {
        holder.onPlayOver();
    }

    @Override
    public void onDisplayChanged(boolean visible) {
        holder.setDisplayVisible(visible);
    }

    @Override
    public boolean tryAutoPlay() {
        // Returns false without a feed item, host or coordinator. Otherwise it returns the
        // coordinator's result, with false as the last argument.
        if (holder.feedItem != null && holder.videoHost != null) {
            AutoPlayCoordinator player = holder.getVideoPlayer();
            if (player != null) {
                return player.tryFeedAutoPlay(holder.videoHost.getVideoController(), holder.feedItem, holder.relatedRefs,
                        holder.cellRef, holder.adapterPosition, false);
            }
        }
        return false;
    }

    @Override
    public void onDanmakuOffset(int pre, int now, boolean isFS) {
        // videoHost and its controller are dereferenced directly, so both must exist. The offset
        // is applied only when the video is prepared, not playing, and has a video view.
        IXGVideoController videoController = holder.videoHost.getVideoController();
        if (videoController.isPlaying() || !videoController.isPrepared() || videoController.getVideoView() == null) {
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
        boolean danmakuAllowed = ModuleContainer.get(DanmakuModule.class).isDanmakuAllowed(holder.mArticle);
        // The placeholder counts as already shown when the player is not in fullscreen.
        boolean hadShowAtLast = !isFS;
        int childCount = recyclerView.getChildCount();
        int top;
        // With danmaku allowed outside fullscreen, top is now - pre; otherwise it is pre - now,
        // never below 0. For example, pre 40 and now 100 give 60 in the first case and 0 in the
        // second.
        if (danmakuAllowed && hadShowAtLast) {
            top = Math.max(now - pre, 0);
        } else {
            top = Math.max(pre - now, 0);
        }
        // shift the first visible danmaku placeholder among the list's cells
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            // This local holder shadows the field, which is why the code after the loop uses
            // this.holder.
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof VideoCellHolder) {
                VideoCellHolder cellHolder = (VideoCellHolder) holder;
                if (UIUtils.isVisible(cellHolder.danmuPlaceholder)) {
                    UIUtils.setMargin(cellHolder.danmuPlaceholder, -3, top);
                    // A top of 0 also hides the placeholder it just moved. The loop stops at the
                    // first visible one, even if it belongs to another cell.
                    if (top <= 0) {
                        UIUtils.setVisibility(cellHolder.danmuPlaceholder, View.GONE);
                    }
                    break;
                }
            }
        }
        if (danmakuAllowed && hadShowAtLast) {
            // This cell's own placeholder is then shown with a margin of pre, or hidden when pre
            // is 0 or less. With danmaku not allowed, or in fullscreen, the cover is animated with
            // false instead.
            if (pre > 0) {
                UIUtils.setVisibility(this.holder.danmuPlaceholder, View.VISIBLE);
                UIUtils.setMargin(this.holder.danmuPlaceholder, -3, pre);
            } else {
                UIUtils.setVisibility(this.holder.danmuPlaceholder, View.GONE);
            }
        } else {
            this.holder.animateCoverHide(false);
        }
        // Every call that gets past the early returns clears the paused flag at the end.
        videoController.setPaused(false);
    }

}
