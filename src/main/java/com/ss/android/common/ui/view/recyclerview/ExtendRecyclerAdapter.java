package com.ss.android.common.ui.view.recyclerview;

public abstract class ExtendRecyclerAdapter<VH extends android.support.v7.widget.RecyclerView.ViewHolder> extends android.support.v7.widget.RecyclerView.Adapter<VH> {
}
