/*
 * Handles a tap inside the dislike popup. It dismisses the popup if the weak reference still holds
 * it. When the current cell carries UGC video raw data, it logs an rt_dislike event with group,
 * item and impression ids. It then applies the dislike through performDislike with a toast.
 * Without a current cell, only the dismissal happens.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.view.View;

import com.alvabex.feature.littlevideo.huoshan.ui.DislikePopup;
import com.ss.android.article.base.feature.model.UGCVideoEntity;
import com.ss.android.common.event.AppEventLogger;

import org.json.JSONObject;

class DislikeClickListener implements View.OnClickListener {
    final BaseHuoshanFragment fragment;

    DislikeClickListener(BaseHuoshanFragment fragmentVar) {
        this.fragment = fragmentVar;
    }

    @Override
    public void onClick(View v) {
        DislikePopup dislikePopup = null;
        if (this.fragment.dislikePopup != null) {
            dislikePopup = this.fragment.dislikePopup.get();
        }
        if (dislikePopup != null) {
            dislikePopup.dismiss();
        }
        if (this.fragment.currentCell != null) {
            UGCVideoEntity ugcVideoEntity = this.fragment.currentCell.ugcVideoEntity;
            if (ugcVideoEntity != null && ugcVideoEntity.raw_data != null) {
                JSONObject jsObj = new JSONObject();
                try {
                    jsObj.put("category_name", "hotsoon_video");
                    jsObj.put("enter_from", "click_category");
                    jsObj.put("group_id", ugcVideoEntity.raw_data.group_id);
                    jsObj.put("group_source", ugcVideoEntity.raw_data.group_source);
                    jsObj.put("item_id", ugcVideoEntity.raw_data.item_id);
                    jsObj.put("position", "list");
                    JSONObject logPb = new JSONObject();
                    logPb.put("impr_id", ugcVideoEntity.rid);
                    jsObj.put("log_pb", logPb);
                    // A failure while building or sending the event is caught, so the dislike
                    // below still runs.
                    AppEventLogger.onEvent("rt_dislike", jsObj);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            this.fragment.performDislike(true);
        }
    }
}
