/*
 * Gives each list item the spacing set up by the superclass, then overrides the top offset of the
 * first message below the header views with 12dp. The 12dp is computed from the owning
 * MessageFragment's context.
 */
package com.alvabex.feature.mine.message;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.view.recyclerview.SpaceItemDecoration;

class HeaderSpaceDecoration extends SpaceItemDecoration {
    final MessageFragment fragment;

    HeaderSpaceDecoration(MessageFragment messageFragment, int left, int top, int right, int bottom) {
        super(left, top, right, bottom);

        fragment = messageFragment;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // Layout positions are compared against the header count, so with one login-bar header the
        // first message sits at position 1 and receives the wider top gap.
        if (recyclerView.getChildLayoutPosition(view) == this.fragment.recyclerView.getHeaderViewsCount()) {
            rect.top = (int) UIUtils.dip2Px(this.fragment.context, 12.0f);
        }

    }
}
