/*
 * Click handler for the cell's point-panel button. It logs click_point_panel with the category,
 * the article ids and log_pb, marked notfullscreen. It then opens the video action dialog in
 * FEED_MORE mode with offline-video info built from the article.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.offline.OfflineVideoInfo;

import org.json.JSONObject;

class PointPanelClickListener implements View.OnClickListener {
    final VideoCellHolder holder;

    PointPanelClickListener(VideoCellHolder pHolder) {
        holder = pHolder;
    }

    @Override
    public void onClick(View v) {
        // The click is ignored unless there is an article with an author, an action helper, a feed
        // item and a cell.
        if (holder.mArticle == null || holder.actionHelper2 == null) {
            return;
        }
        if (holder.mArticle.mPgcUser == null || holder.feedItem == null || holder.cellRef == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        EventParamsBuilder.put(jsonObject, "category_name", holder.cellRef != null ? holder.cellRef.category : "", "group_id", String.valueOf(holder.mArticle.mGroupId), "item_id",
                String.valueOf(holder.mArticle.mItemId), "position", "list", "section", "point_panel", "fullscreen", "notfullscreen");
        // If adding log_pb fails, the error is printed and the event is still logged without it.
        try {
            jsonObject.put("log_pb", holder.mArticle.mLogPassBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger2.logEvent("click_point_panel", jsonObject);

        VideoActionDialog.DisplayMode mode = VideoActionDialog.DisplayMode.FEED_MORE;
        OfflineVideoInfo offlineVideoInfo = new OfflineVideoInfo();
        offlineVideoInfo.videoId = holder.mArticle.mVid;
        offlineVideoInfo.title = holder.mArticle.mTitle;
        offlineVideoInfo.time = holder.mArticle.mVideoDuration;
        // width is filled from the holder's positionIndex, and height from the large image's
        // current height in pixels.
        offlineVideoInfo.width = holder.positionIndex;
        offlineVideoInfo.height = holder.largeImage.getHeight();
        ArticleActionInfo actionInfo = new ArticleActionInfo(holder.mArticle, holder.cellRef.adId, offlineVideoInfo);
        // The cell's category is passed in both category positions, together with the holder's
        // shareActionListener.
        holder.actionHelper2.showDialog(actionInfo, mode, holder.cellRef.category, holder.shareActionListener, holder.cellRef.category);
    }
}
