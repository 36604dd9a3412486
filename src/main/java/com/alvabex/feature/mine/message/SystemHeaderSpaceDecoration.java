/*
 * Gives each system-message item the superclass spacing, then sets the top offset of the first
 * item after the header views to 12dp. The 12dp is computed from the owning
 * SystemMessageFragment's context.
 */
package com.alvabex.feature.mine.message;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.view.recyclerview.SpaceItemDecoration;

class SystemHeaderSpaceDecoration extends SpaceItemDecoration {
    final SystemMessageFragment fragment;

    SystemHeaderSpaceDecoration(SystemMessageFragment systemMessageFragment, int left, int top, int right, int bottom) {
        super(left, top, right, bottom);

        fragment = systemMessageFragment;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // Positions include header views, so the first message's position equals the header count.
        if (recyclerView.getChildLayoutPosition(view) == this.fragment.recyclerView.getHeaderViewsCount()) {
            rect.top = (int) UIUtils.dip2Px(this.fragment.context, 12.0f);
        }

    }
}
