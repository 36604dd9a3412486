/*
 * Handles taps on an ad cell's more button. It logs a point_panel click event for the cell's
 * category with the article's group id. When the holder's context is an Activity, it also opens
 * the action dialog in feed ad more mode, and the dialog's results come back through the holder's
 * action callback.
 */
package com.alvabex.feature.feed.video;

import android.app.Activity;
import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.json.EventParamsBuilder;

import org.json.JSONObject;

class MoreActionClickListener2 implements View.OnClickListener {
    final FeedAdViewHolder holder;

    MoreActionClickListener2(FeedAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.cellRef != null) {
            // Cells without an article report group id 0.
            Long groupId = (holder.cellRef.article != null) ? holder.cellRef.article.mGroupId : 0L;
            JSONObject jsonObject = EventParamsBuilder.of("position", "list");
            EventTracker.onEvent(holder.context, "point_panel", "click_" + holder.cellRef.category, groupId.longValue(), 0L, jsonObject);
            // The dialog needs an Activity, so from any other context only the event is logged.
            if (holder.context instanceof Activity) {
                VideoActionHelper helper = new VideoActionHelper(ActivityUtils.getActivity(holder.context));
                helper.showDialog(
                        new ArticleActionInfo(holder.cellRef.article, holder.cellRef.adId),
                        VideoActionDialog.DisplayMode.FEED_AD_MORE, holder.cellRef.category, holder.actionCallback, holder.cellRef.category);
            }

        }
    }
}
