/*
 * Gives every item the top, bottom, left and right insets set through its Builder, then narrows
 * the side insets by column in a staggered grid. Span 0 gets no left inset, span 2 no right inset,
 * and inner edges get half, so two neighbouring items share the gap. With left and right of 3px
 * each, columns meet at 1 + 1 = 2px because of integer halving.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int left, right, top, bottom;

    private SpacingItemDecoration(Builder builder) {
        this.left = builder.left;
        this.right = builder.right;
        this.top = builder.top;
        this.bottom = builder.bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = left;
        outRect.bottom = bottom;
        outRect.right = right;
        outRect.top = top;

        // Only staggered-grid layout params carry a span index; items in other layouts, and spans
        // above 2, keep the full insets.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
            if (spanIndex == 0) {
                outRect.left = 0;
                outRect.right = right / 2;
            }
            if (spanIndex == 1) {
                outRect.left = left / 2;
                outRect.right = right / 2;
            }
            if (spanIndex == 2) {
                outRect.left = left / 2;
                outRect.right = 0;
            }
        }

    }

    public static class Builder {
        /**
         * top has no setter, so it stays 0 unless code in this package sets the field directly.
         */
        int left, right, top, bottom;

        public Builder setLeft(int left) {
            this.left = left;
            return this;
        }

        public Builder setRight(int right) {
            this.right = right;
            return this;
        }

        public Builder setBottom(int bottom) {
            this.bottom = bottom;
            return this;
        }

        public SpacingItemDecoration build() {
            return new SpacingItemDecoration(this);
        }
    }
}
