/*
 * Opens the favorite page's action dialog for the row's article and logs the click. On a tap it
 * packs the article's video id, title and duration, plus sizes taken from the holder, into an
 * OfflineVideoInfo. It then shows the VideoActionHelper dialog with a FavoriteDialogCallback and
 * sends a click_point_panel event.
 */
package com.alvabex.feature.mine.collect;

import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.offline.OfflineVideoInfo;

import org.json.JSONObject;

class FavoriteClickListener implements View.OnClickListener {
    final VideoActionDialog.DisplayMode displayMode;
    final MineVideoViewHolder owner;
    final String category;

    FavoriteClickListener(MineVideoViewHolder mineVideoViewHolder, VideoActionDialog.DisplayMode displayMode, String category) {
        owner = mineVideoViewHolder;
        this.displayMode = displayMode;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        // actionHelper is created only when the holder's context is an Activity, so in any other
        // context the tap does nothing.
        if(owner.actionHelper != null && owner.cellRef != null) {
            OfflineVideoInfo offlineVideoInfo = new OfflineVideoInfo();
            offlineVideoInfo.videoId = owner.article.mVid;
            offlineVideoInfo.title = owner.article.mTitle;
            offlineVideoInfo.time = owner.article.mVideoDuration;
            // The width is the holder's precomputed content width, and the height is the cover
            // image's current laid-out height.
            offlineVideoInfo.width = owner.contentMaxWidth;
            offlineVideoInfo.height = owner.leftPic.getHeight();

            owner.actionHelper.showDialog(
                    new ArticleActionInfo(owner.article, owner.cellRef.adId, offlineVideoInfo),
                    displayMode, null, new FavoriteDialogCallback(this), category);

            JSONObject extObject = new JSONObject();
            EventParamsBuilder.appendParams(extObject, "category_name", "favorite", "group_id", String.valueOf(owner.article.mGroupId), "item_id", String.valueOf(owner.article.mItemId), "position", displayMode.position, "section", "point_panel", "fullscreen", "notfullscreen");
            try {
                // log_pb is added separately. If putting it fails, the stack trace is printed and
                // the event is still sent.
                extObject.put("log_pb", owner.article.mLogPassBack);
            } catch (Exception extException) {
                extException.printStackTrace();
            }
            AppLogger2.onEvent("click_point_panel", extObject);
        }
    }
}
