/*
 * Reuses the parent's divider spacing and drawing, but first asks an ExtendRecyclerView whether a
 * row is a header or footer and gives such rows no space.
 */
package com.ss.android.common.ui.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A DividerItemDecoration that leaves out the header and footer rows of an ExtendRecyclerView. */
public class ExtendDividerDecoration extends DividerItemDecoration {

    public ExtendDividerDecoration(Context context, int orientation, int drawableRes) {
        super(context, orientation, drawableRes);
    }

    private static boolean isExtra(View view, RecyclerView parent) {
        if (!(parent instanceof ExtendRecyclerView)) {
            return false;
        }
        ExtendRecyclerView list = (ExtendRecyclerView) parent;
        int position = parent.getChildAdapterPosition(view);
        // Example: with 1 header, a count of 10 and 2 footers, positions 0, 8 and 9 are extra. A
        // view with NO_POSITION (-1) also counts as extra, since -1 is below any header count.
        return position < list.getHeaderViewsCount() || position >= list.getCount() - list.getFooterViewsCount();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isExtra(view, parent)) {
            outRect.setEmpty();
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
