package com.ss.android.common.ui.view.recyclerview;

public class ExtendLinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {
}
