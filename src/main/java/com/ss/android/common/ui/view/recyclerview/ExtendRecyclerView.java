package com.ss.android.common.ui.view.recyclerview;

public class ExtendRecyclerView extends android.support.v7.widget.RecyclerView {
}
