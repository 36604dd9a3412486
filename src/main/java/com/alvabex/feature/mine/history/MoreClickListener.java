/*
 * Opens the action dialog for a history row's more button and logs the tap. It builds an
 * OfflineVideoInfo from the holder's article and sizes, then hands it, with the article and ad id,
 * to the holder's VideoActionHelper. Finally it sends a click_point_panel event with the row's
 * ids, the display mode's position and the article's log_pb.
 */
package com.alvabex.feature.mine.history;

import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.offline.OfflineVideoInfo;

import org.json.JSONObject;

class MoreClickListener implements View.OnClickListener {
    final PlayHistoryViewHolder holder;
    final VideoActionDialog.DisplayMode displayMode;
    final String source;

    MoreClickListener(PlayHistoryViewHolder holder, VideoActionDialog.DisplayMode displayMode, String source) {
        this.holder = holder;
        this.displayMode = displayMode;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        // actionHelper is null when the holder's context was not an Activity, and then the tap
        // does nothing. article is not checked because this listener is only attached by a bind
        // whose article is non-null.
        if (holder.actionHelper != null && holder.cell != null) {
            OfflineVideoInfo offlineVideoInfo = new OfflineVideoInfo();
            offlineVideoInfo.videoId = holder.article.mVid;
            offlineVideoInfo.title = holder.article.mTitle;
            offlineVideoInfo.time = holder.article.mVideoDuration;
            // Width is the screen width less the item padding, computed in the holder's
            // constructor; height is the thumbnail's current laid-out height.
            offlineVideoInfo.width = holder.itemWidth;
            offlineVideoInfo.height = holder.thumbnail.getHeight();
            holder.actionHelper.showDialog(new ArticleActionInfo(holder.article, holder.cell.adId, offlineVideoInfo), displayMode,
                    null, new MoreActionCallback(this), source);

            JSONObject extJson = new JSONObject();
            EventParamsBuilder.appendTo(extJson,"category_name", "video_history", "group_id", String.valueOf(holder.article.mGroupId),
                    "item_id", String.valueOf(holder.article.mItemId), "position", displayMode.position,
                    "section", "point_panel", "fullscreen", "notfullscreen");
            // JSONObject.put throws a checked exception, so a failure here is only printed and the
            // event is still sent.
            try {
                extJson.put("log_pb", holder.article.mLogPassBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppLogger2.onEvent("click_point_panel", extJson);
        }
    }
}
