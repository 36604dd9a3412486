/*
 * Keeps comment rows in step with COMMENT_CHANGED events. It first patches each CommentCell in the
 * adapter's items whose comment id matches, then refreshes the digg text, selected state and reply
 * count of any on-screen CommentViewHolder with that id. It shares the adapter's items list and
 * recycler view. The adapter constructor registers it on the event bus and the adapter's onDestroy
 * unregisters it.
 */
package com.alvabex.feature.detail.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvabex.feature.detail.data.CommentCell;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.ui.view.recyclerview.RecyclerViewHelper;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.newmedia.NewMediaEvents;

class CommentDiggListener implements EventListener {
    final CommentListAdapter adapter;

    CommentDiggListener(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object onEvent(Object... params) {
        // Params are expected in the order event key, comment id, comment count, digg count, digg
        // flag; calls with fewer than five are ignored.
        if (params == null || params.length < 5) {
            return null;
        }
        EventBus.EventKey key = (EventBus.EventKey) params[0];
        if (!NewMediaEvents.COMMENT_CHANGED.equals(key)) {
            return null;
        }
        long id = (long) params[1];
        int newCommentCount = (int) params[2];
        int newDiggCount = (int) params[3];
        boolean newDiggValue = (boolean) params[4];

        // The loop does not stop at the first match, so every cell with the same comment id is
        // updated.
        for (CommentCell comment : adapter.items) {
            if (comment == null || comment.comment == null || comment.comment.mId != id) {
                continue;
            }
            // A negative count means "leave as is". For example, digg count -1 with comment count
            // 3 only sets the reply count to 3. The digg flag is applied only together with a
            // non-negative digg count.
            if (newDiggCount >= 0) {
                comment.comment.mDiggCount = newDiggCount;
                comment.comment.mUserDigg = newDiggValue;
            }
            if (newCommentCount >= 0) {
                comment.comment.mCommentCount = newCommentCount;
            }
        }

        // Views are refreshed after the model so they read the new values from commentData. Only
        // attached children are touched here.
        RecyclerView list = adapter.getRecyclerView();
        if (list != null) {
            int count = list.getChildCount();
            for (int i=0; i<count; i++) {
                View child = list.getChildAt(i);
                RecyclerView.ViewHolder holder = RecyclerViewHelper.getChildViewHolder(list, child);
                if (holder instanceof CommentViewHolder) {
                    CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                    if (commentViewHolder.commentData.comment.mId == id) {
                        commentViewHolder.diggLayout.setText(ViewUtils.formatCount(commentViewHolder.commentData.comment.mDiggCount));
                        commentViewHolder.diggLayout.setSelected(commentViewHolder.commentData.comment.mUserDigg);
                        commentViewHolder.setReplyCount(commentViewHolder.commentData.comment.mCommentCount);
                    }
                }
            }
        }
        return null;
    }
}
