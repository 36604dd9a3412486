package com.ss.android.common.ui.view.recyclerview;

public abstract class ItemAdapter<T, VH extends android.support.v7.widget.RecyclerView.ViewHolder>  {
}
