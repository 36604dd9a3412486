/*
 * Opens the video action dialog for the bound cell when the more button is clicked, then logs a
 * click_point_panel event. The holder supplies article, cellRef, sizes and the dialog helper at
 * click time. The constructor fixes the mode, log tag and category that bindMoreButton chose for
 * the feed type.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.offline.OfflineVideoInfo;

import org.json.JSONObject;

class VideoMoreClickListener implements View.OnClickListener {

    final FeedCellViewHolder feedHolder;

    final VideoActionDialog.DisplayMode mode;
    final String logTag;
    final String categoryName;

    VideoMoreClickListener(FeedCellViewHolder feedHolder, VideoActionDialog.DisplayMode mode, String logTag, String categoryName) {
        this.feedHolder = feedHolder;
        this.mode = mode;
        this.logTag = logTag;
        this.categoryName = categoryName;
    }

    @Override
    public void onClick(View view) {
        // With no dialog helper (the context is not an Activity) or no bound cell, the click does
        // nothing.
        if (feedHolder.dialogHelper != null && feedHolder.cellRef != null) {
            OfflineVideoInfo offlineVideoInfo = new OfflineVideoInfo();
            offlineVideoInfo.videoId = feedHolder.article.mVid;
            offlineVideoInfo.title = feedHolder.article.mTitle;
            offlineVideoInfo.time = feedHolder.article.mVideoDuration;
            offlineVideoInfo.width = feedHolder.containerWidth;
            // Width is the container width, while height is picView's current measured height.
            offlineVideoInfo.height = feedHolder.picView.getHeight();

            feedHolder.dialogHelper.showDialog(new ArticleActionInfo(feedHolder.article, feedHolder.cellRef.adId, offlineVideoInfo), mode, null, new MoreDialogCallback(this), logTag);

            JSONObject params = new JSONObject();
            // The panel position comes from the display mode, and the fullscreen field is always
            // notfullscreen.
            EventParamsBuilder.appendParams(params, "category_name", categoryName, "group_id", String.valueOf(feedHolder.article.mGroupId), "item_id", String.valueOf(feedHolder.article.mItemId), "position", mode.position, "section", "point_panel", "fullscreen", "notfullscreen");
            try {
                // A failed put is printed and the event is still sent without log_pb.
                params.put("log_pb", feedHolder.article.mLogPassBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppLogger2.onEvent("click_point_panel", params);
        }
    }
}
