package com.ss.android.common.ui.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A RecyclerView adapter whose rows report clicks and long clicks to its listeners. Subclasses
 * make rows of their own holder type {@code VH}; the adapter itself works on plain view holders,
 * and each subclass calls {@code super.onBindViewHolder} to wire the row's listeners.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected OnItemClickListener<RecyclerView.ViewHolder> onItemClickListener;
    protected OnItemLongClickListener<RecyclerView.ViewHolder> onItemLongClickListener;
    /** The list this adapter is attached to, or null while it is not attached. */
    protected RecyclerView mRecyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener<RecyclerView.ViewHolder> listener) {
        onItemClickListener = listener;
    }

    public void setCallback(OnItemClickListener<RecyclerView.ViewHolder> listener) {
        setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<RecyclerView.ViewHolder> listener) {
        onItemLongClickListener = listener;
    }

    /** Makes the row's view report its clicks and long clicks to this adapter's listeners. */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The bound position is this adapter's own; a wrapping header adapter would shift
        // the holder's adapter position, so that is read only when this adapter is the list's own.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performItemClick(holder, currentPosition(holder, position));
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return performItemLongClick(holder, currentPosition(holder, position));
            }
        });
    }

    private int currentPosition(RecyclerView.ViewHolder holder, int boundPosition) {
        if (mRecyclerView != null && mRecyclerView.getAdapter() == this) {
            return holder.getAdapterPosition();
        }
        return boundPosition;
    }

    /** Reports a click on the row to the listener; true when it handled it. */
    public boolean performItemClick(RecyclerView.ViewHolder holder, int position) {
        return onItemClickListener != null && position != RecyclerView.NO_POSITION
                && onItemClickListener.onItemClick(this, holder, position);
    }

    public boolean performItemLongClick(RecyclerView.ViewHolder holder, int position) {
        return onItemLongClickListener != null && position != RecyclerView.NO_POSITION
                && onItemLongClickListener.onItemLongClick(this, holder, position);
    }
}
