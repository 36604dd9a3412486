/*
 * Configures and creates a RecyclerView decoration that reserves space for one divider drawable
 * per row and paints it there. The setters return the builder for chaining. build() returns a
 * decoration that loads the drawable once, on first use. For each row it asks below() whether the
 * row gets a bottom divider, and it uses that one answer both for the offset in getItemOffsets and
 * for the drawing in onDraw, so reserved space and paint stay in step.
 */
package com.ss.android.article.base.feature.concern.feed.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Builds a decoration that draws a divider drawable under list rows. A Filter passed as the
 * divider filter decides which rows get one; any other filter gives every row a divider.
 */
public class DividerDecorationBuilder {

    public interface Filter {
        boolean hasDivider(RecyclerView parent, int position);
    }

    private final Filter filter;
    private int drawableRes;
    private boolean showFirst;
    private boolean showLast;

    public DividerDecorationBuilder(Object filter) {
        // Any object that is not a Filter, null included, leaves the filter null, and below() then
        // gives every row a divider.
        this.filter = filter instanceof Filter ? (Filter) filter : null;
    }

    public DividerDecorationBuilder drawable(int drawableRes) {
        this.drawableRes = drawableRes;
        return this;
    }

    /**
     * Also a divider above the first row.
     */
    public DividerDecorationBuilder showFirst(boolean show) {
        this.showFirst = show;
        return this;
    }

    /**
     * Also a divider under the last row.
     */
    public DividerDecorationBuilder showLast(boolean show) {
        this.showLast = show;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        return new RecyclerView.ItemDecoration() {
            private Drawable divider;

            private Drawable divider(RecyclerView parent) {
                // Resource 0 means no divider: the drawable stays null, the height is 0 and onDraw
                // draws nothing.
                if (divider == null && drawableRes != 0) {
                    divider = ContextCompat.getDrawable(parent.getContext(), drawableRes);
                }
                return divider;
            }

            private boolean below(RecyclerView parent, int position) {
                RecyclerView.Adapter adapter = parent.getAdapter();
                // NO_POSITION comes back for a child no longer bound to an adapter item, for
                // example while it is being removed; such a row gets no divider.
                if (position == RecyclerView.NO_POSITION || adapter == null) {
                    return false;
                }
                // With 5 items, position 4 gets a divider only if showLast is set; without it the
                // filter is not even asked.
                if (position == adapter.getItemCount() - 1 && !showLast) {
                    return false;
                }
                return filter == null || filter.hasDivider(parent, position);
            }

            private int height(RecyclerView parent) {
                Drawable d = divider(parent);
                // A drawable with no intrinsic height (-1, as a ColorDrawable reports) still gets
                // 1 pixel.
                return d != null ? Math.max(1, d.getIntrinsicHeight()) : 0;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int h = height(parent);
                // The top divider above row 0 ignores the filter and depends only on showFirst.
                outRect.set(0, position == 0 && showFirst ? h : 0, 0, below(parent, position) ? h : 0);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                Drawable d = divider(parent);
                if (d == null) {
                    return;
                }
                int h = height(parent);
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    int position = parent.getChildAdapterPosition(child);
                    // Adding translationY keeps the divider attached to its row while the row is
                    // animated.
                    int top = child.getTop() + Math.round(child.getTranslationY());
                    int bottom = child.getBottom() + Math.round(child.getTranslationY());
                    if (position == 0 && showFirst) {
                        d.setBounds(left, top - h, right, top);
                        d.draw(c);
                    }
                    if (below(parent, position)) {
                        d.setBounds(left, bottom, right, bottom + h);
                        d.draw(c);
                    }
                }
            }
        };
    }
}
