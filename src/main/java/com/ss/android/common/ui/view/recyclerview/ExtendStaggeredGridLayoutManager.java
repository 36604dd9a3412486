package com.ss.android.common.ui.view.recyclerview;

public class ExtendStaggeredGridLayoutManager extends android.support.v7.widget.StaggeredGridLayoutManager {
}
