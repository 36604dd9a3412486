package com.ss.android.common.ui.view.recyclerview;

import android.support.v7.widget.RecyclerView;

public interface OnItemLongClickListener<VH extends RecyclerView.ViewHolder> {
    /** Returns true when the long click is handled. */
    boolean onItemLongClick(RecyclerView.Adapter<VH> adapter, VH holder, int position);
}
