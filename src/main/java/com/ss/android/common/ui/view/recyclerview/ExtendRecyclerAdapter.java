package com.ss.android.common.ui.view.recyclerview;

import android.support.v7.widget.RecyclerView;

public abstract class ExtendRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<VH> {
}
