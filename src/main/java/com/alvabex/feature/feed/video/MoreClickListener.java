/*
 * Handles the cell's more button. It logs a point_panel click for the cell's category, then opens
 * the video action dialog with the article, ad id and offline video details. Cells with no ad get
 * the plain feed-more mode and all others get the ad variant.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.offline.OfflineVideoInfo;

import org.json.JSONObject;

class MoreClickListener implements View.OnClickListener {

    final FeedCellController holder;

    MoreClickListener(FeedCellController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Without both an article and an action helper, nothing is logged or shown.
        if (this.holder.article != null && this.holder.videoActionHelper != null) {
            JSONObject param = EventParamsBuilder.of("position", "list", "section", "list_more");
            EventTracker.onEvent(this.holder.context, "point_panel", "click_" + this.holder.cellRef.category, this.holder.article.mGroupId, 0L, param);
            VideoActionDialog.DisplayMode displayMode;
            // Only an ad id of exactly 0 counts as no ad; any other value, negative ones included,
            // selects FEED_AD_MORE.
            if (this.holder.cellRef.adId == 0L) {
                displayMode = VideoActionDialog.DisplayMode.FEED_MORE;
            } else {
                displayMode = VideoActionDialog.DisplayMode.FEED_AD_MORE;
            }
            OfflineVideoInfo offlineVideoInfo = new OfflineVideoInfo();
            offlineVideoInfo.videoId = this.holder.article.mVid;
            offlineVideoInfo.title = this.holder.article.mTitle;
            offlineVideoInfo.time = this.holder.article.mVideoDuration;
            offlineVideoInfo.width = this.holder.width;
            // The width comes from the holder's stored width, while the height is read from the
            // item view at click time.
            offlineVideoInfo.height = this.holder.itemView.getHeight();
            this.holder.videoActionHelper.showDialog(new ArticleActionInfo(this.holder.article, this.holder.cellRef.adId, offlineVideoInfo), displayMode, this.holder.cellRef.category, this.holder.actionCallback, this.holder.cellRef.category);
        }
    }
}
