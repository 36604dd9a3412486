/*
 * Draws one dot per page of the attached ViewPager's adapter, with the current page's dot in the
 * darker paint. setViewPager registers this view as the pager's page-change listener and seeds
 * currentPage from it. onPageSelected then moves the highlight, and onPageScrollStateChanged
 * re-measures once scrolling settles. onMeasure and onDraw both read the count through pageCount,
 * which is 0 when there is no pager or no adapter.
 */
package com.alvabex.feature.emoticon.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a view pager, with the current page's dot filled dark.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels: 3dp scaled by screen density, so 9px at density 3.
     */
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(0xFFCACACA);
        selectedPaint.setColor(0xFF707070);
    }

    public void setViewPager(ViewPager pager) {
        // Re-attaching the same pager returns early, so the listener is never added twice.
        if (viewPager == pager) {
            return;
        }
        // Detach from the old pager so its page changes stop moving this indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            currentPage = pager.getCurrentItem();
        }
        invalidate();
    }

    private int pageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes a slot of four radii, which is its diameter plus a gap of one diameter.
        // For 5 pages at radius 9 that is 180px plus horizontal padding; the cast truncates any
        // fraction.
        int width = (int) (pageCount() * radius * 4 + getPaddingLeft() + getPaddingRight());
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        // resolveSize lets an exact or at-most spec from the parent override or clamp the wanted
        // size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        // With zero or one page nothing is drawn, although onMeasure still reserves width for one
        // slot when there is a single page.
        if (count <= 1) {
            return;
        }
        float step = radius * 4;
        // Centres the row and moves to the middle of the first slot. With width 200, 5 pages and
        // step 36: (200 - 180) / 2 + 18 = 28, so the centres fall at 28, 64, 100, 136 and 172.
        float left = (getWidth() - step * count) / 2f + step / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // If currentPage is outside 0..count-1, no dot gets the selected paint.
            canvas.drawCircle(left + i * step, cy, radius, i == currentPage ? selectedPaint : pagePaint);
        }
    }

    /**
     * Scroll offsets are ignored, so the highlight jumps only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Once scrolling stops, a new layout pass runs onMeasure again with the current page
            // count.
            requestLayout();
        }
    }
}
