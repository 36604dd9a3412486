/*
 * Item decoration that keeps the base spacing from SpaceItemDecoration and adds a top gap to the
 * single row that sits right after the fragment's header views.
 */
package com.alvabex.feature.mine.mytab;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.view.recyclerview.SpaceItemDecoration;

/**
 * Adds a top gap above the first item that follows the header views.
 */
class HeaderSpacingDecoration extends SpaceItemDecoration {
    final MineTabListFragment fragment;

    HeaderSpacingDecoration(MineTabListFragment fragment, int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
            RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int pos = parent.getChildLayoutPosition(view);
        // Layout positions count the header rows too, so matching getHeaderViewsCount() picks the
        // first row after them; with one header that is position 1.
        if (pos == fragment.listView.getHeaderViewsCount()) {
            // The 6dp gap is converted for the screen density (18px at density 3) and replaces
            // whatever top offset super set.
            final int gap = (int) UIUtils.dip2Px(fragment.getContext(), 6);
            outRect.top = gap;
        }
    }
}
