/*
 * Sets item offsets for a RecyclerView laid out in a staggered grid. Every item gets the
 * configured left, top and bottom offsets. An item in span 0 also gets half the gap on its right,
 * and an item in span 1 has half the gap as its left offset instead. The two halves make up the
 * space between those columns. For an ExtendRecyclerView, the bottom offsets of header positions
 * are then overridden. Instances are created through Builder.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int left;
    private int gap;
    private int top;
    private int bottom;

    private GridSpacingDecoration(Builder builder) {
        this.left   = builder.left;
        this.gap    = builder.gap;
        this.top    = builder.top;
        this.bottom = builder.bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View parent, RecyclerView recyclerView, RecyclerView.State state) {
        outRect.left  = left;
        outRect.bottom = bottom;
        outRect.top = top;
        outRect.right = 0;

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) parent.getLayoutParams();
        // Worked example: a gap of 10 gives span 0 a right offset of 5 and span 1 a left offset of
        // 5. Integer division turns an odd gap of 11 into 5 and 5. Items outside a staggered grid
        // keep a right offset of 0.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex() == 0) {
                outRect.right = gap / 2;
            }
            if (((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex() == 1) {
                outRect.left = gap / 2;
            }
        }

        // The first row gets a 1px bottom offset, the remaining header rows none
        if (recyclerView instanceof ExtendRecyclerView) {
            int headerCount = ((ExtendRecyclerView) recyclerView).getHeaderViewsCount();
            // With 2 headers, position 0 gets bottom 1, position 1 gets 0, and position 2 onward
            // keep the configured bottom.
            int pos = ((RecyclerView.LayoutParams) parent.getLayoutParams())
                    .getViewLayoutPosition();
            if(pos == 0) {
                outRect.bottom = 1;
            } else if (pos < headerCount) {
                outRect.bottom = 0;
            }
        }
    }

    /**
     * Only gap and bottom have setters, so left and top stay 0 unless code in this package sets
     * those fields directly.
     */
    public static class Builder {
         int left;
         int gap;
         int top;
         int bottom;

        public Builder setGap(int gap) {
            this.gap = gap;
            return this;
        }

        public Builder setBottom(int bottom) {
            this.bottom = bottom;
            return this;
        }

        public GridSpacingDecoration build() {
            return new GridSpacingDecoration(this);
        }
    }

}
