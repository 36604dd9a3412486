package com.ss.android.common.ui.view.recyclerview;

import android.support.v7.widget.RecyclerView;

public interface OnItemClickListener<VH extends RecyclerView.ViewHolder> {
    /** Returns true when the click is handled. */
    boolean onItemClick(RecyclerView.Adapter<VH> adapter, VH holder, int position);
}
