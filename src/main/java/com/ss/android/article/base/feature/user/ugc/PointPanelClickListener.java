/*
 * Opens the video action dialog for the holder's article and logs a click_point_panel event. It
 * builds an OfflineVideoInfo from the article and the current cell size and passes it with the ad
 * id to the dialog helper. It also registers PointPanelCallback so follow changes reach the user
 * home screen.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.offline.OfflineVideoInfo;

import org.json.JSONObject;

class PointPanelClickListener implements View.OnClickListener {

    final UgcFeedViewHolder holder;
    final VideoActionDialog.DisplayMode displayMode;
    final String categoryName, clickTag;

    PointPanelClickListener(UgcFeedViewHolder holder, VideoActionDialog.DisplayMode displayMode, String clickTag, String categoryName) {
        this.holder = holder;
        this.displayMode = displayMode;
        this.clickTag = clickTag;
        this.categoryName = categoryName;
    }

    @Override
    public void onClick(View view) {
        // Without a dialog helper or a bound cell there is nothing to show, so neither the dialog
        // nor the event happens.
        if (holder.dialogHelper == null || holder.cellRef == null) {
            return;
        }
        OfflineVideoInfo extraInfo = new OfflineVideoInfo();
        extraInfo.videoId = holder.article.mVid;
        extraInfo.title = holder.article.mTitle;
        extraInfo.time = holder.article.mVideoDuration;
        // Width comes from the holder's stored item width, while height is measured from the
        // picture view at click time.
        extraInfo.width = holder.itemWidth;
        extraInfo.height = holder.picView.getHeight();
        holder.dialogHelper.showDialog(new ArticleActionInfo(holder.article, holder.cellRef.adId, extraInfo),
                displayMode, null, new PointPanelCallback(this), clickTag);
        JSONObject params = new JSONObject();
        // position reuses the display mode's position value, so the event carries the same mode
        // the dialog was shown in.
        EventParamsBuilder.appendParams(params, "category_name", categoryName,
                "group_id", String.valueOf(holder.article.mGroupId),
                "item_id", String.valueOf(holder.article.mItemId),
                "position", displayMode.position,
                "section", "point_panel",
                "fullscreen", "notfullscreen");
        // log_pb is added separately; if adding it fails, the error is only printed and the event
        // is still logged.
        try {
            params.put("log_pb", holder.article.mLogPassBack);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        AppLogger2.logEvent("click_point_panel", params);
    }

}
