/*
 * Connects comment cells to a RecyclerView item adapter. It inflates a comment row, wraps it in a
 * CommentViewHolder and binds each CommentCell to it. Events from every holder go through a
 * CommentAdapterListener to the parent CommentListAdapter, which also supplies the article, the
 * highlight position and action-item handling. When a holder is recycled, its tips view is
 * detached and held, then re-attached when a comment with the matching id is bound.
 */
package com.alvabex.feature.detail.comment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvabex.feature.detail.data.CommentCell;
import com.ss.android.action.info.ActionItem;
import com.ss.android.action.info.ActionItemFactory;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.feature.user.account.PerfectInfoTipsView;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.ss.android.common.util.ObjectUtils;
import com.bytedance.common.utility.UIUtils;
import com.zenretor.android.R;

public class CommentAdapter extends ItemAdapter {
    /**
     * Computed once when the class loads, from the inherited counter; getViewType returns this
     * same value for every row this adapter makes.
     */
    protected static int viewType = viewTypeCounter.incrementAndGet();
    CommentListAdapter listener;
    private PerfectInfoTipsView pendingView;

    @Override
    public void recycleHolder(RecyclerView.ViewHolder holder) {
        recycleHolder((CommentViewHolder) holder);
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        bindComment((CommentViewHolder) holder, (CommentCell) item, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int position) {
        return createHolder(inflater, parent, position);
    }

    public CommentViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int position) {
        View view;
        // Requires the parent adapter to be a CommentListAdapter. Otherwise listener stays null and
        // listener.host throws.
        if (this.listener == null && (this.parentAdapter instanceof CommentListAdapter)) {
            this.listener = (CommentListAdapter) this.parentAdapter;
        }
        view = inflater.inflate(R.layout.new_comment_item, parent, false);
        // The parent's host is handed to the holder as its digg animation view, and each holder
        // gets its own listener that forwards events to the parent adapter.
        CommentViewHolder holder = new CommentViewHolder(inflater.getContext(), this.listener.host, view);
        holder.bind(new CommentAdapterListener(this));
        return holder;
    }

    public void bindComment(CommentViewHolder holder, CommentCell comment, int position) {
        holder.bind(this.listener.article, comment);
        CommentItem item = comment.comment;
        ActionItem action = ActionItemFactory.createActionItem(holder);
        if (action != null) {
            action.setParam(20, String.valueOf(item.mId));
            if (this.listener.canHandle(position, action)) {
                this.listener.attachActionItem(action);
            }
        }
        // The highlight plays only on the first bind at the parent's highlight position; resetting
        // that position to -1 stops a later rebind of the row from replaying it.
        if (position == this.listener.highlightPosition) {
            holder.highlight();
            this.listener.setHighlightPosition(-1);
        }
        // Re-attach a tips view detached on recycle if it belongs to this comment
        if (this.pendingView != null) {
            Long key = ObjectUtils.castTo(this.pendingView.getTag(), Long.class);
            // A tag that is missing or negative counts as below zero, so the held view is dropped;
            // a non-negative tag that differs from this comment's id keeps the view held for a
            // later bind.
            if (((key != null ? key.longValue() : -1) < 0 ? 1 : null) != null) {
                this.pendingView = null;
            } else if (key.longValue() == comment.commentId) {
                holder.setAttachedView(this.pendingView);
            }
        }
    }

    public void recycleHolder(CommentViewHolder holder) {
        super.recycleHolder(holder);
        if (holder != null && holder.attachedView != null) {
            // Only one detached tips view is held at a time; a later recycle that carries its own
            // tips view replaces the earlier one.
            this.pendingView = holder.attachedView;
            UIUtils.removeFromParent(holder.attachedView);
            holder.attachedView = null;
        }
    }

    @Override
    public Object getItemClass() {
        return CommentCell.class;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
