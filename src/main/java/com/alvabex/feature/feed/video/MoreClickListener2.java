/*
 * Opens the feed 'more' panel for a video card. It first logs a click_point_panel event with the
 * card's ids and log_pb. It then shows the action dialog with offline-video info for the article
 * and the holder's action callback.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.offline.OfflineVideoInfo;

import org.json.JSONObject;

class MoreClickListener2 implements android.view.View.OnClickListener {
    final FeedVideoViewHolder holder;
    MoreClickListener2(FeedVideoViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // Needs an article with a PGC user, the action helper and the feed item. The cell may be
        // null, in which case the category is empty and the ad id is 0.
        if(holder.mArticle!=null && holder.mActionHelper!=null && holder.mArticle.mPgcUser!=null && holder.feedItem!=null) {
            JSONObject params = new JSONObject();
            // Marked notfullscreen, unlike the player's more action, which logs fullscreen.
            EventParamsBuilder.appendParams(params, "category_name", holder.mCellRef!=null?holder.mCellRef.category:"", "group_id", String.valueOf(holder.mArticle.mGroupId), "item_id", String.valueOf(holder.mArticle.mItemId), "position", "list", "section", "point_panel", "fullscreen", "notfullscreen");
            try {
                // A failed put only prints the stack trace; the event is still logged.
                params.put("log_pb", holder.mArticle.mLogPassBack);
            } catch(Exception e) {
                e.printStackTrace();
            }
            AppLogger2.onEvent("click_point_panel", params);
            VideoActionDialog.DisplayMode displayMode = VideoActionDialog.DisplayMode.FEED_MORE;
            OfflineVideoInfo offlineVideoInfo = new OfflineVideoInfo();
            offlineVideoInfo.videoId = holder.mArticle.mVid;
            offlineVideoInfo.title = holder.mArticle.mTitle;
            offlineVideoInfo.time = holder.mArticle.mVideoDuration;
            // Width is the holder's container width. Height is read from the large image view at
            // click time, so it is 0 if that view has not been laid out.
            offlineVideoInfo.width = holder.mContainerWidth;
            offlineVideoInfo.height = holder.mLargeImage.getHeight();
            String category = holder.mCellRef!=null?holder.mCellRef.category:"";
            holder.mActionHelper.showDialog(new ArticleActionInfo(holder.mArticle, holder.mCellRef!=null?holder.mCellRef.adId:0, offlineVideoInfo), displayMode, category, holder.mActionCallback, category);
        }
    }

}
