/*
 * Opens the feed more panel for the card's video after logging a click_point_panel event with the
 * category, group and item ids, list position and log_pb. The dialog gets an OfflineVideoInfo
 * sized from the card, and the card's actionCallback receives the results.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.offline.OfflineVideoInfo;

import org.json.JSONObject;

class MorePanelClickListener implements View.OnClickListener {

    private final LeftPicViewHolder card;

    MorePanelClickListener(LeftPicViewHolder card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // Needs an article with a creator, a feed listener and videoActionHelper, which exists
        // only for Activity contexts; otherwise the click does nothing.
        if (null != card.article && null != card.videoActionHelper && null != card.article.mPgcUser && null != card.feedItemListener) {
            JSONObject pointpanelLabelExtra = new JSONObject();
            EventParamsBuilder.appendTo(pointpanelLabelExtra,
                    "category_name", null != card.cellRef ? card.cellRef.category : "",
                    "group_id", String.valueOf(card.article.mGroupId),
                    "item_id", String.valueOf(card.article.mItemId),
                    "position", "list",
                    "section", "point_panel",
                    "fullscreen", "notfullscreen");
            // JSONObject.put throws a checked JSONException; a failure is only printed, and the
            // event is still sent.
            try {
                pointpanelLabelExtra.put("log_pb", card.article.mLogPassBack);
            } catch (Exception e) { e.printStackTrace(); }
            AppLogger2.onEvent("click_point_panel", pointpanelLabelExtra);
            VideoActionDialog.DisplayMode displayMode = VideoActionDialog.DisplayMode.FEED_MORE;
            OfflineVideoInfo videoInfo = new OfflineVideoInfo();
            videoInfo.videoId = card.article.mVid;
            videoInfo.title = card.article.mTitle;
            videoInfo.time = card.article.mVideoDuration;
            videoInfo.width = card.contentWidth;
            // getHeight returns 0 until the thumbnail has been laid out.
            videoInfo.height = card.picView.getHeight();
            // Without a cell, adId is 0 and the category is empty.
            ArticleActionInfo actionInfo = new ArticleActionInfo(card.article, null != card.cellRef ? card.cellRef.adId : 0, videoInfo);
            String category = null != card.cellRef ? card.cellRef.category : "";
            card.videoActionHelper.showDialog(actionInfo, displayMode, category, card.actionCallback, category);
        }
    }
}
