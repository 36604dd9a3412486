/*
 * Handles the more button on a related-video row. It shows the video action dialog in RELATED_MORE
 * mode, with RelatedDislikeCallback for its callbacks, then logs a click_point_panel event.
 */
package com.alvabex.feature.detail.info;

import android.view.View;

import com.alvabex.feature.detail.event.DetailSpacer;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.module.offline.OfflineVideoInfo;

import org.json.JSONObject;

class RelatedMoreClickListener implements View.OnClickListener {

    final RelatedVideoItemHolder holder;

    RelatedMoreClickListener(RelatedVideoItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        VideoActionDialog.DisplayMode mode = VideoActionDialog.DisplayMode.RELATED_MORE;
        if (holder.actionHelper != null) {
            // A DetailSpacer is posted on the message bus before the dialog appears, and only when
            // the dialog is shown.
            MessageBus.post(new DetailSpacer());
            // The OfflineVideoInfo passed with the article carries its video id, title and
            // duration.
            OfflineVideoInfo videoInfo = new OfflineVideoInfo();
            videoInfo.videoId = holder.article.mVid;
            videoInfo.title = holder.article.mTitle;
            videoInfo.time = holder.article.mVideoDuration;
            holder.actionHelper.showDialog(new ArticleActionInfo(holder.article, 0L, videoInfo), mode,
                    holder.category, new RelatedDislikeCallback(this), "related");
        }
        // The event is logged even when there is no action helper; its position comes from the
        // display mode, and fullscreen is always notfullscreen.
        JSONObject paramsObject = new JSONObject();
        EventParamsBuilder.fillParams(paramsObject, "category_name", "related",
                "group_id", String.valueOf(holder.article.mGroupId), "item_id",
                String.valueOf(holder.article.mItemId), "position", mode.position,
                "section", "related_point_panel", "fullscreen", "notfullscreen");
        // JSONObject.put declares a checked exception, so a failure only prints a trace and the
        // event is sent without log_pb.
        try {
            paramsObject.put("log_pb", holder.article.mLogPassBack);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppLogger2.onEvent("click_point_panel", paramsObject);
    }
}
