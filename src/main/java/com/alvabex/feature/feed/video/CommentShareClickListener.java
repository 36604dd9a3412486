/*
 * Handles clicks on two controls of a followed-author video card, telling them apart by view id.
 * The comment area starts in-feed playback with the first option flag set and logs
 * video_list_enter_comment. The share button opens the feed share dialog and logs
 * click_share_button with group, item and log_pb data. Any other id does nothing.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.feed.FeedView.FeedViewOptions;
import com.zenretor.android.R;

import org.json.JSONObject;

class CommentShareClickListener implements android.view.View.OnClickListener {
    final FeedVideoViewHolder holder;
    CommentShareClickListener(FeedVideoViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        if(view==null) return;
        int id = view.getId();
        if(id==R.id.video_follow_pgc_comment_layout) {
            // The second option flag is set only when the article is known to have zero comments;
            // a null article takes the false branch.
            if(holder.mArticle!=null && holder.mArticle.mCommentCount == 0)
                holder.playInFeed(view, new FeedViewOptions(true, true, holder.buildPlayParams()));
            else
                holder.playInFeed(view, new FeedViewOptions(true, false, holder.buildPlayParams()));
            // Logged after playback starts, whichever option branch ran.
            holder.logEvent("video_list_enter_comment");
        } else if(id==R.id.video_follow_pgc_share_btn && holder.mActionHelper!=null && holder.mCellRef!=null && holder.mCellRef.article!=null) {
            long adId = holder.mCellRef.adId;
            // The share dialog gets no callback, unlike the more-panel dialogs elsewhere in this
            // package.
            holder.mActionHelper.showDialog(new ArticleActionInfo(holder.mArticle, adId), VideoActionDialog.DisplayMode.FEED_SHARE, holder.mCellRef.category, null, null);
            // Checked again because the condition above only required the cell's article, while
            // the event reads the holder's own article.
            if(holder.mArticle!=null) {
                JSONObject params = EventParamsBuilder.build("category_name", holder.mCellRef.category, "group_id", String.valueOf(holder.mArticle.mGroupId), "item_id", String.valueOf(holder.mArticle.mItemId), "position", "list", "section", "list_share", "fullscreen", "notfullscreen");
                try {
                    // A failed put only prints the stack trace; the event is still sent without
                    // log_pb.
                    params.put("log_pb", holder.mArticle!=null?holder.mArticle.mLogPassBack:"");
                } catch(Exception e) {
                    e.printStackTrace();
                }
                AppLogger2.onEvent("click_share_button", params);
            }
        }
    }
}
