/*
 * Handles taps on a UGC video card's more button by logging a click event, packaging the video for
 * the action dialog and opening that dialog with the holder's ActionStateListener, so the dialog's
 * results come back to the same holder. Nothing happens while the card is disliked or before its
 * data and action helper are bound.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.UgcVideoActionInfo;
import com.ss.android.common.applog.EventReporter;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.module.offline.OfflineVideoInfo;

import org.json.JSONObject;

class MoreButtonClickListener implements View.OnClickListener {
    final UgcVideoViewHolder holder;

    MoreButtonClickListener(UgcVideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!holder.disliked && holder.ugcVideo != null && holder.actionHelper != null) {
            JSONObject jsonObject = new JSONObject();
            // The category falls back to an empty string when the card has no cell; the other
            // pairs are fixed values for this entry point.
            JsonUtils.appendKeyValues(jsonObject, "category_name", holder.cellRef != null ? holder.cellRef.category : "", "group_id", String.valueOf(holder.ugcVideo.mGroupId),
                    "position", "list", "section", "point_panel", "fullscreen", "notfullscreen");
            EventReporter.onEvent("click_point_panel", jsonObject);
            VideoActionDialog.DisplayMode displayMode = VideoActionDialog.DisplayMode.FEED_UGCVIDEO_MORE;
            OfflineVideoInfo offlineVideoInfo = new OfflineVideoInfo();
            offlineVideoInfo.videoId = holder.ugcVideo.raw_data.video.video_id;
            offlineVideoInfo.title = holder.ugcVideo.raw_data.title;
            // These are the thumbnail view's current pixel size, which is 0 if it has not been
            // laid out yet.
            offlineVideoInfo.width = holder.largeImage.getWidth();
            offlineVideoInfo.height = holder.largeImage.getHeight();
            UgcVideoActionInfo actionInfo = new UgcVideoActionInfo(holder.ugcVideo, holder.cellRef != null ? holder.cellRef.adId : 0, offlineVideoInfo);
            String category = holder.cellRef != null ? holder.cellRef.category : "";
            holder.actionHelper.showDialog(actionInfo, displayMode, category, holder.actionStateListener, category);
        }
    }
}
