package com.ss.android.common.ui.view.recyclerview;

import android.support.v7.widget.RecyclerView;

/** OnItemLongClickListener under the name that MultiTypeAdapter takes. */
public interface ItemLongClickCallback<VH extends RecyclerView.ViewHolder> extends OnItemLongClickListener<VH> {
}
