package com.ss.android.common.ui.view.recyclerview;

public class SpaceItemDecoration extends android.support.v7.widget.RecyclerView.ItemDecoration {
}
