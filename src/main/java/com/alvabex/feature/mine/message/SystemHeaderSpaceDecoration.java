package com.alvabex.feature.mine.message;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.view.recyclerview.SpaceItemDecoration;

class SystemHeaderSpaceDecoration extends SpaceItemDecoration {
    final SystemMessageFragment fragment;

    SystemHeaderSpaceDecoration(SystemMessageFragment systemMessageFragment, int i, int i2, int i3, int i4) {
        super(i, i2, i3, i4);

        fragment = systemMessageFragment;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // Adds a 12dp top gap only above the first item after the headers. With no headers, that
        // is position 0.
        if (recyclerView.getChildLayoutPosition(view) == this.fragment.recyclerView.getHeaderViewsCount()) {
            rect.top = (int) UIUtils.dip2Px(this.fragment.context, 12.0f);
        }

    }
}
