/*
 * Lets a RecyclerView wrap its content. onMeasure measures every adapter item itself and sums
 * their sizes along the layout orientation. Each item is fetched from the Recycler, measured,
 * given its margins and decoration insets, and recycled again. The shared measuredSize array
 * carries each item's size back to onMeasure. For the cross axis only the first item's size is
 * used, and an EXACTLY spec replaces the computed value.
 */
package com.alvabex.feature.littlevideo.detail.report.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class MeasureLinearLayoutManager extends LinearLayoutManager {
    public MeasureLinearLayoutManager(final Context context) {
        super(context);
    }

    public MeasureLinearLayoutManager(final Context context, final int orientation, final boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Reused for every item as {width, height}. If measureItem throws or gets a null view, the
     * previous item's values stay in place and are added again.
     */
    private int[] measuredSize = new int[2];

    @Override
    public void onMeasure(final RecyclerView.Recycler recycler, final RecyclerView.State state, final int widthSpec, final int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        final int count = getItemCount();
        for (int i = 0; i < count; i++) {
            try {
                // The height spec uses UNSPECIFIED mode so each item reports its natural height.
                // widthSpec is passed through unchanged.
                measureItem(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            } catch (IndexOutOfBoundsException e) {
            }
            // Example: a vertical list with items 300 wide and 48, 48 and 60 tall measures width
            // 300 and height 156.
            if (getOrientation() == HORIZONTAL) {
                width += measuredSize[0];
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                height += measuredSize[1];
                if (i == 0) {
                    width = measuredSize[0];
                }
            }
        }

        // Only EXACTLY overrides the sum. The remaining cases fall through without effect, so
        // AT_MOST and UNSPECIFIED keep the summed size even when it exceeds widthSize.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        // The same rule applies to height: the content sum is kept unless the parent fixes the
        // height exactly.
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Writes the item's outer size into measuredSize[0] (width) and measuredSize[1] (height)
     * rather than returning it.
     */
    private void measureItem(final RecyclerView.Recycler recycler, final int position, final int widthSpec, final int heightSpec, final int[] measuredSize) {
        final View view = recycler.getViewForPosition(position);

        if (view != null) {
            final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

            // Combines the parent spec, this manager's vertical padding and the item's own layout
            // height into the child's height spec.
            final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);

            view.measure(widthSpec, childHeightSpec);

            final Rect decorRect = new Rect(0, 0, 0, 0);
            // Fills decorRect with the insets that the attached ItemDecorations, such as the
            // divider, reserve around this item.
            calculateItemDecorationsForChild(view, decorRect);

            measuredSize[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            // Width adds only the margins, while height also adds the top and bottom decoration
            // insets. For example, a 40px item with no margins and a 1px divider below measures
            // 41.
            measuredSize[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin + decorRect.top + decorRect.bottom;

            // Returns the view to the recycler so the normal layout pass can reuse it instead of
            // inflating another.
            recycler.recycleView(view);
        }
    }
}
