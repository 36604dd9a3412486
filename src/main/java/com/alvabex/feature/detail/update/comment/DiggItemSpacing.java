/*
 * Adds a 10dp top gap above the first item after the list's header views to the base spacing. With
 * one header, the item at layout position 1 gets the gap; every other item keeps the constructor
 * offsets, which DiggUserListView passes as all zeros.
 */
package com.alvabex.feature.detail.update.comment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.common.ui.view.recyclerview.SpaceItemDecoration;
import com.bytedance.common.utility.UIUtils;

class DiggItemSpacing extends SpaceItemDecoration {
    final DiggUserListView diggView;

    DiggItemSpacing(DiggUserListView diggView, int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
        this.diggView = diggView;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildLayoutPosition(view) == diggView.recyclerView.getHeaderViewsCount()) {
            outRect.top = (int) UIUtils.dip2Px(diggView.context, 10);
        }
    }
}
