/*
 * Callbacks the feed adapter uses to reach its hosting list. It reads the category name, cells,
 * RecyclerView, danmaku and video controllers, and reports clicks, item actions, cell removals,
 * changed ranges and refresh requests. FeedViewOptions carries visibility, pause, recycle state
 * and a VideoCellInfo into onCellAction and onItemClick.
 */
package com.ss.android.module.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.article.base.feature.action.dislike.DislikeDialog.DislikeListener;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.module.danmaku.DanmakuListView;
import com.ss.android.module.detail.VideoHost.CellCallback;
import com.ss.android.module.video.AutoPlayCoordinator;
import com.ss.android.module.video.VideoCellInfo;

import java.util.List;

public interface FeedView {
    String getCategoryName();

    List<CellRef> getCellRefs();

    DanmakuListView getDanmakuController();

    CellCallback getPullRefreshHelper();

    RecyclerView getRecyclerView();

    AutoPlayCoordinator getVideoController();

    boolean isVisibleToUser();

    void onCellAction(int position, CellRef cellRef, FeedViewOptions feedViewOptions);

    void onCellRemoved(CellRef cellRef);

    void onItemAction(int position, View view, int type, DislikeListener dislikeListener);

    void onItemClick(int position, View view, FeedViewOptions feedViewOptions);

    void onItemRangeChanged(int start, int end);

    void refreshFeed();

    public static class FeedViewOptions {
        /**
         * Neither constructor sets this, so it stays 0 unless assigned afterwards.
         */
        public long dwellTime;
        public boolean isPaused;
        public boolean isRecycled;
        public boolean isVisible;
        public VideoCellInfo videoController;

        /**
         * Visible/paused variant; isRecycled stays false.
         */
        public FeedViewOptions(boolean isVisible, boolean isPaused, VideoCellInfo videoController) {
            this.isVisible = isVisible;
            this.isPaused = isPaused;
            this.videoController = videoController;
        }

        /**
         * Recycle variant; isVisible and isPaused are forced to false.
         */
        public FeedViewOptions(boolean isRecycled, VideoCellInfo videoController) {
            this.isVisible = false;
            this.isPaused = false;
            this.isRecycled = isRecycled;
            this.videoController = videoController;
        }
    }
}
