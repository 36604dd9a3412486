/*
 * Item spacing for the album list. It applies the SpaceItemDecoration offsets, then replaces the
 * top offset of the first item after the header views with 8dp.
 */
package com.alvabex.feature.detail.album;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.view.recyclerview.SpaceItemDecoration;

class AlbumItemDecoration extends SpaceItemDecoration {
    final VideoAlbumDialog owner;

    AlbumItemDecoration(VideoAlbumDialog owner, int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
        this.owner = owner;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Layout positions include headers; for example, with 0 headers, position 0 is the first
        // article.
        if (parent.getChildLayoutPosition(view) == this.owner.albumList.getHeaderViewsCount()) {
            outRect.top = (int) UIUtils.dip2Px(this.owner.context, 8.0f);
        }
    }
}
