/*
 * Adds a fixed top gap to every grid item outside the first row, so rows are separated but there
 * is no gap above the first row.
 */
package com.alvabex.feature.fantasy.predict;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    
    private int spacing;
    private int spanCount;
    
    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, 0);
        // With spanCount 4, positions 0–3 get no offset and position 4 onward gets the spacing.
        // NO_POSITION (-1) also gets none, and the other three sides are reset to zero on each
        // call.
        if (position > spanCount - 1) {
            outRect.top = spacing;
        }
    }
}
