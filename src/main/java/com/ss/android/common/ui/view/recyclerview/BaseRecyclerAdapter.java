package com.ss.android.common.ui.view.recyclerview;

import android.support.v7.widget.RecyclerView;

/** A RecyclerView adapter with item click and long-click listeners for its rows. */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected OnItemClickListener<VH> onItemClickListener;
    protected OnItemLongClickListener<VH> onItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener<VH> listener) {
        onItemClickListener = listener;
    }

    public void setCallback(OnItemClickListener<VH> listener) {
        setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<VH> listener) {
        onItemLongClickListener = listener;
    }

    /** Reports a click on the row to the listener; true when it handled it. */
    public boolean performItemClick(VH holder, int position) {
        return onItemClickListener != null && onItemClickListener.onItemClick(this, holder, position);
    }

    public boolean performItemLongClick(VH holder, int position) {
        return onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(this, holder, position);
    }
}
