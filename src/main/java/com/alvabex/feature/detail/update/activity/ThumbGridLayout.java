/*
 * Lays out its children as a grid of equally sized image thumbnails. onMeasure picks one cell size
 * for all children: from the screen width, margin and spacing, or, for a lone child with a known
 * image size, from that image's aspect ratio. It measures every child exactly at that size and
 * records each child's top-left corner in its ThumbGridLayoutParams. onLayout then places the
 * children at those stored positions, so it depends on onMeasure having run first. Four children
 * are arranged two by two; otherwise the column count comes from the thumbColumn attribute.
 */
package com.alvabex.feature.detail.update.activity;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenretor.android.R;

public class ThumbGridLayout extends ViewGroup {
    int vSpacing = 0;
    int hSpacing = 0;
    int columns = 0;
    int multiMaxWidth = 0;
    int singleMaxWidth = 0;
    /**
     * Horizontal space subtracted from the screen width before it is split into three cells; set
     * from dimensions in the constructor or replaced by setTotalMargin.
     */
    int totalMargin = 0;
    int screenWidth = 0;
    /**
     * Source image size set by setThumbSize; it is only consulted when exactly one child is
     * present, and both values must be positive to be used.
     */
    int imageWidth = 0;
    int imageHeight = 0;

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other params types makes the framework convert them through
        // generateLayoutParams, so the casts in onMeasure and onLayout hold.
        return (p instanceof ThumbGridLayoutParams);
    }

    protected ThumbGridLayoutParams newDefaultLayoutParams() {
        return new ThumbGridLayoutParams(ThumbGridLayoutParams.WRAP_CONTENT, ThumbGridLayoutParams.WRAP_CONTENT);
    }

    public ThumbGridLayoutParams newLayoutParams(AttributeSet attrs) {
        return new ThumbGridLayoutParams(getContext(), attrs);
    }

    protected ThumbGridLayoutParams copyLayoutParams(ViewGroup.LayoutParams p) {
        // Only width and height carry over; any other fields of the source params are dropped.
        return new ThumbGridLayoutParams(p.width, p.height);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return newDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return newLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return copyLayoutParams(p);
    }

    public ThumbGridLayout(Context context) {
        this(context, null);
    }

    public ThumbGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThumbGridLayout, defStyle, 0);
        vSpacing = a.getDimensionPixelOffset(R.styleable.ThumbGridLayout_thumbVSpacing, 0);
        hSpacing = a.getDimensionPixelOffset(R.styleable.ThumbGridLayout_thumbHSpacing, 0);
        // Three columns unless the thumbColumn attribute says otherwise; negative values below are
        // reset to the same default.
        columns = a.getInt(R.styleable.ThumbGridLayout_thumbColumn, 3);
        a.recycle();
        if (vSpacing < 0) vSpacing = 0;
        if (hSpacing < 0) hSpacing = 0;
        if (columns < 0) columns = 3;

        Resources res = context.getResources();
        singleMaxWidth = res.getDimensionPixelOffset(R.dimen.single_thumb_max_width);
        multiMaxWidth = res.getDimensionPixelOffset(R.dimen.multi_thumb_max_width);
        // Reserves five horizontal paddings plus one avatar width of the screen that the grid
        // cannot use.
        totalMargin = (res.getDimensionPixelOffset(R.dimen.horizontal_padding) * 5) + res.getDimensionPixelOffset(R.dimen.update_avatar_size);
        // Cell size is driven by the screen width rather than the width in the parent's measure
        // spec.
        screenWidth = res.getDisplayMetrics().widthPixels;
        if (totalMargin < 0) totalMargin = 0;
        // Falls back to 180 pixels when the dimension resolves to a negative value.
        if (multiMaxWidth < 0) multiMaxWidth = 180;
    }

    /**
     * Does not request a new layout; the size takes effect the next time the view is measured, and
     * the same holds for setTotalMargin.
     */
    public void setThumbSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    public void setTotalMargin(int margin) {
        totalMargin = margin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int thumbWidth = 0, thumbHeight = 0;
        int aWidth = 0, aHeight = 0;
        int left = 0, top = 0;
        View child;
        ThumbGridLayoutParams layoutParams;

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        top = getPaddingTop();
        left = getPaddingLeft();

        aWidth = sizeWidth;
        // With an unspecified width the view reports a measured width of 0.
        if (modeWidth == MeasureSpec.UNSPECIFIED)
            aWidth = 0;
        int cols = columns;
        // Cells are a third of the usable width whatever the column count, capped by
        // multiMaxWidth; e.g. screen 1080, totalMargin 300 and hSpacing 12 give (1080-300-24)/3 =
        // 252, then the smaller of 252 and multiMaxWidth.
        int pWidth = Math.min((screenWidth - totalMargin - 2 * hSpacing) / 3, multiMaxWidth);
        thumbHeight = thumbWidth = pWidth;
        int count = getChildCount();
        // Four thumbnails form a 2x2 block instead of a row of three plus one.
        if (count == 4)
            cols = 2;
        else if (count == 1 && imageWidth > 0 && imageHeight > 0) {
            // auto set size for single thumb
            thumbWidth = Math.min(screenWidth / 2, singleMaxWidth);
            // The short side of a single thumbnail is never less than a third of the long side.
            thumbHeight = thumbWidth / 3;
            if (imageWidth >= imageHeight) {
                // Landscape: the height follows the aspect ratio but not below width/3; with
                // thumbWidth 300 and an 800x200 image, 300*200/800 = 75 is raised to 100.
                thumbHeight = Math.max(thumbHeight, thumbWidth * imageHeight / imageWidth);
            } else if (imageWidth < imageHeight) {
                // portrait image: the long side becomes the height
                int maxSide = thumbWidth;
                // Portrait mirrors this: thumbWidth 300 and a 200x800 image give max(100, 75) =
                // 100 wide by 300 tall.
                thumbWidth = Math.max(thumbHeight, thumbWidth * imageWidth / imageHeight);
                thumbHeight = maxSide;
            }
        }
        // Every child gets the same exact spec, so all cells share one size.
        int widthSpec = MeasureSpec.makeMeasureSpec(thumbWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(thumbHeight, MeasureSpec.EXACTLY);

        int col = 0;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            layoutParams = (ThumbGridLayoutParams) child.getLayoutParams();
            child.measure(widthSpec, heightSpec);
            // Row height comes from the child's measured height, so the last child in a row
            // decides how far top moves.
            thumbHeight = child.getMeasuredHeight();
            // Vertical spacing is added only before the second and later rows.
            if (i > 0 && col == 0) top += vSpacing;
            layoutParams.left = left;
            layoutParams.top = top;
            ++col;
            if (col >= cols) {
                top = top + thumbHeight;
                col = 0;
                // Resetting to 0 lets the check after the loop tell a complete last row, already
                // counted, from a partial one.
                thumbHeight = 0;
                left = getPaddingLeft();
            } else {
                // The horizontal step uses the computed cell width, not the child's measured
                // width.
                left += thumbWidth + hSpacing;
            }
        }
        // Adds the height of a trailing row that did not fill all columns.
        if (col > 0 && thumbHeight > 0) top += thumbHeight;
        aHeight = sizeHeight;
        // EXACTLY keeps the given height, UNSPECIFIED uses the content height plus bottom padding,
        // and AT_MOST clamps that content height to the limit.
        switch (modeHeight) {
            case MeasureSpec.UNSPECIFIED:
                aHeight = getPaddingBottom() + top;
                break;
            case MeasureSpec.AT_MOST:
                aHeight = Math.min(sizeHeight, getPaddingBottom() + top);
            default:
                break;
        }
        setMeasuredDimension(aWidth, aHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        View child = null;
        ThumbGridLayoutParams layoutParams;
        for (int a = 0; a < count; a++) {
            child = getChildAt(a);
            layoutParams = (ThumbGridLayoutParams) child.getLayoutParams();
            // Positions are the ones stored by onMeasure, relative to this view; the l, t, r and b
            // bounds are not used.
            child.layout(layoutParams.left, layoutParams.top, layoutParams.left + child.getMeasuredWidth(), layoutParams.top + child.getMeasuredHeight());
        }
    }

    /**
     * Carries the child's top-left offset, written by onMeasure and read by onLayout.
     */
    public static class ThumbGridLayoutParams extends ViewGroup.LayoutParams {

        public ThumbGridLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ThumbGridLayoutParams(int width, int height) {
            super(width, height);
        }

        public int left;
        public int top;
    }
}
