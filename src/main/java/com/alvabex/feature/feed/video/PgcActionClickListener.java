/*
 * Routes clicks on a follow-style video cell by view id. The comment container opens the detail
 * page with its first flag set. The share button opens the feed share dialog and logs a
 * click_share_button event, and the red-packet share button opens the same dialog but logs a
 * "share" event through EventTracker. Clicks on any other id do nothing.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.feed.FeedView;
import com.zenretor.android.R;

import org.json.JSONObject;

class PgcActionClickListener implements View.OnClickListener {

    final VideoCellHolder holder;

    PgcActionClickListener(VideoCellHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        final int id;
        // A null view ends the click without any action.
        if (v != null) {
            id = v.getId();
        } else {
            return;
        }
        if (id == R.id.video_follow_pgc_comment_btn_container) {
            // With zero comments the second flag is true as well; any other count, or a missing
            // article, leaves it false.
            if (holder.mArticle != null && holder.mArticle.mCommentCount == 0) {
                holder.openDetail(v, new FeedView.FeedViewOptions(true, true, holder.createVideoParams()));
            } else {
                holder.openDetail(v, new FeedView.FeedViewOptions(true, false, holder.createVideoParams()));
            }
            // Only this comment path reports video_list_enter_comment, and it returns so the share
            // checks below are skipped.
            holder.reportEvent("video_list_enter_comment");
            return;
        }
        if (id == R.id.video_follow_pgc_share_btn) {
            // Both share paths do nothing unless the action helper, the cell and the cell's
            // article all exist.
            if (holder.actionHelper2 != null && holder.cellRef != null && holder.cellRef.article != null) {
                long adId = holder.cellRef.adId;
                holder.actionHelper2.showDialog(new ArticleActionInfo(holder.mArticle, adId),
                        VideoActionDialog.DisplayMode.FEED_SHARE,
                        holder.cellRef.category, null, null);
                if (holder.mArticle != null) {
                    // Logging also needs mArticle, which is checked separately from
                    // cellRef.article.
                    final JSONObject obj = EventParamsBuilder.build(
                            "category_name", holder.cellRef.category,
                            "group_id", String.valueOf(holder.mArticle.mGroupId),
                            "item_id", String.valueOf(holder.mArticle.mItemId),
                            "position", "list",
                            "section", "list_share",
                            "fullscreen", "notfullscreen");
                    // put can throw JSONException; it is caught so the event is still logged
                    // without log_pb.
                    try {
                        obj.put("log_pb", holder.mArticle != null ? holder.mArticle.mLogPassBack : "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppLogger2.logEvent("click_share_button", obj);
                }
            }
        } else if (id == R.id.video_follow_hongbao_share_btn) {
            if (holder.actionHelper2 != null && holder.cellRef != null && holder.cellRef.article != null) {
                long adId = holder.cellRef.adId;
                holder.actionHelper2.showDialog(new ArticleActionInfo(holder.mArticle, adId),
                        VideoActionDialog.DisplayMode.FEED_SHARE,
                        holder.cellRef.category, null, null);
                final JSONObject params = EventParamsBuilder.build("position", "list",
                        "section", "list_share");
                if (holder.mArticle != null) {
                    // The label joins "click_" and the category, for example category "video"
                    // gives "click_video", with the group id and 0 as the numeric values.
                    EventTracker.onEvent(holder.mContext, "share", "click_" + holder.cellRef.category, holder.mArticle.mGroupId, 0, params);
                }
            }
        }
    }
}
