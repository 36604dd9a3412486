package com.ss.android.common.ui;

public class MotionRecyclerView extends android.support.v7.widget.RecyclerView {
}
