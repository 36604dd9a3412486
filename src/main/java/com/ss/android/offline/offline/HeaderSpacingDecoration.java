package com.ss.android.offline.offline;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.view.recyclerview.SpaceItemDecoration;

/**
 * {@link SpaceItemDecoration} that adds top spacing to the first item below the header views
 */

class HeaderSpacingDecoration extends SpaceItemDecoration {

    final OfflineFragment2 fragment;

    HeaderSpacingDecoration(OfflineFragment2 fragment, int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
        this.fragment = fragment;
    }

    /**
     * Applies a fixed 6 dp top gap to the first data row. That row's layout position equals the
     * header count, so it is 0 with no header and 1 with one.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //add top spacing only for the first item
        if (parent.getChildLayoutPosition(view) == fragment.recyclerView.getHeaderViewsCount()) {
            Context context = fragment.getContext();
            // When the fragment is detached, the row keeps the base offsets.
            if (context != null) {
                outRect.top = (int) UIUtils.dip2Px(context, 6.0F);
            }
        }
    }
}
