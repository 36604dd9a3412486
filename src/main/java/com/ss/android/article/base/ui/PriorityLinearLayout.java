/*
 * Lets the first child give up width so the later children in the horizontal row are not squeezed.
 * After the normal measure pass, it adds up the widths and margins of the visible later children
 * and works out what is left for the first child. If the first child is wider than that, it is
 * measured again with its width fixed to the limit, and then its original width setting is
 * restored.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A horizontal row where the later children keep their full width and the first child gets what
 * is left, so a long name shrinks before the badges after it.
 */
public class PriorityLinearLayout extends LinearLayout {

    public PriorityLinearLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public PriorityLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // An UNSPECIFIED width sets no limit to share, and with fewer than two children nothing
        // competes.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || getChildCount() < 2) {
            return;
        }
        int others = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                others += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }
        View first = getChildAt(0);
        LayoutParams lp = (LayoutParams) first.getLayoutParams();
        // With 300 px available, 120 px of other children and 10 px of first-child margins, the
        // cap is 170; if the first child had measured 250, it is measured again at 170. The cap
        // never goes below 0.
        int firstMax = Math.max(0, available - others - lp.leftMargin - lp.rightMargin);
        if (first.getVisibility() != GONE && first.getMeasuredWidth() > firstMax) {
            // The fixed width only lasts for the second pass; restoring it lets the next measure
            // start again from wrap_content or whatever was set, instead of keeping the cap.
            int originalWidth = lp.width;
            lp.width = firstMax;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            lp.width = originalWidth;
        }
    }
}
