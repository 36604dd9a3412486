/*
 * Applies the base spacing to every row and adds a 16dp top gap above the first row after any
 * header views.
 */
package com.ss.android.offline.offline;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.view.recyclerview.SpaceItemDecoration;

class ItemSpacingDecoration extends SpaceItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A layout position equal to the header count is the first item row; with one header, that
        // is position 1.
        if (parent.getChildLayoutPosition(view) == fragment.listView.getHeaderViewsCount()) {
            Context context = fragment.getContext();
            if (context != null) {
                outRect.top = (int) UIUtils.dip2Px(context, 16);
            }
        }
    }

    final OfflineFragment fragment;

    ItemSpacingDecoration(OfflineFragment fragment, int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
        this.fragment = fragment;
    }
}
