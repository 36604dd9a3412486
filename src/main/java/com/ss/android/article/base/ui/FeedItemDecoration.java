/*
 * hasDivider decides for each child whether it gets a line: the row needs an adapter position,
 * must not be the last item and must have the chosen view type. getItemOffsets reserves that many
 * pixels below each such row, and onDraw paints the line into that space, so the two always agree
 * on which rows have one.
 */
package com.ss.android.article.base.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a hairline under each row of one view type, except under the last row of the list.
 */
public class FeedItemDecoration extends RecyclerView.ItemDecoration {
    private final int viewType;
    private final int dividerHeight;
    private final Paint paint = new Paint();

    FeedItemDecoration(Builder builder) {
        this.viewType = builder.viewType;
        this.dividerHeight = builder.dividerHeight;
        paint.setColor(builder.color);
    }

    public static class Builder {
        final int viewType;
        /**
         * Defaults: a 1 px line in partly transparent black, as an ARGB value.
         */
        int dividerHeight = 1;
        int color = 0x1f000000;

        public Builder(int viewType) {
            this.viewType = viewType;
        }

        public FeedItemDecoration build() {
            return new FeedItemDecoration(this);
        }
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A child with no adapter position gets neither gap nor line.
        return position != RecyclerView.NO_POSITION && adapter != null
                && position < adapter.getItemCount() - 1 && adapter.getItemViewType(position) == viewType;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? dividerHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                // Adds the translation so the line moves with its row during item animations.
                float top = child.getBottom() + child.getTranslationY();
                // The line spans the list's width inside its left and right padding.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + dividerHeight, paint);
            }
        }
    }
}
