package com.ss.android.offline.offline;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.view.recyclerview.SpaceItemDecoration;

/**
 * {@link SpaceItemDecoration} that adds the given top spacing to the first item below the header views
 */

class TopOffsetDecoration extends SpaceItemDecoration {
    final int topOffset;

    final OfflineFragment2 fragment;

    /**
     * offset is in dp and is converted to pixels on each call, so 6 gives 6 dp.
     */
    TopOffsetDecoration(OfflineFragment2 fragment, int left, int top, int right, int bottom, int offset) {
        super(left, top, right, bottom);
        this.fragment = fragment;
        this.topOffset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //add top spacing only for the first item
        if (parent.getChildLayoutPosition(view) == fragment.recyclerView.getHeaderViewsCount()) {
            Context context = fragment.getContext();
            if (context != null) {
                outRect.top = (int) UIUtils.dip2Px(context, topOffset);
            }
        }
    }
}
