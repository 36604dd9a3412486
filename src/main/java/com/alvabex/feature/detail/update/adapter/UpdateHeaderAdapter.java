/*
 * Supplies the comment rows of an update's detail list under data type 1, inflating each from a
 * layout into a CommentViewHolder. The listener and author uid are read when a holder is created,
 * so they must be set before the list makes its rows; holders made earlier keep the old values. At
 * bind time, a row whose previous position is listed in headerPositions gets uiType 1, and every
 * other row gets 0.
 */
package com.alvabex.feature.detail.update.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvabex.feature.detail.update.comment2.CommentViewHolder;
import com.alvabex.feature.detail.update.model.CommentItem2;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment rows of an update's detail list; the first row of each section is bound as uiType 1.
 */
public class UpdateHeaderAdapter extends ItemAdapter<CommentItem2, CommentViewHolder> {

    private final Context context;
    private CommentViewHolder.CommentActionListener listener;
    private long authorUid;
    /**
     * Positions of the section title rows; never null, because the setter replaces null with an
     * empty list.
     */
    private List<Integer> headerPositions = new ArrayList<>();

    public UpdateHeaderAdapter(Context context) {
        this.context = context;
    }

    public void setCommentActionListener(CommentViewHolder.CommentActionListener listener) {
        this.listener = listener;
    }

    public void setAuthorUid(long authorUid) {
        this.authorUid = authorUid;
    }

    public void setHeaderPositions(List<Integer> positions) {
        headerPositions = positions != null ? positions : new ArrayList<Integer>();
    }

    @Override
    public Object getDataType() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder2(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.update_comment_item, parent, false);
        CommentViewHolder holder = new CommentViewHolder(view, context, authorUid);
        holder.bindViews(view);
        holder.setListener(listener);
        return holder;
    }

    @Override
    public void bindItemHolder(CommentViewHolder holder, CommentItem2 item, int position) {
        // position - 1 is boxed to an Integer, so contains matches the Integer elements by value.
        // Example: with titles at 0 and 5, rows 1 and 6 are bound as type 1 and all others as 0.
        holder.bind(headerPositions.contains(position - 1) ? 1 : 0, item);
    }
}
