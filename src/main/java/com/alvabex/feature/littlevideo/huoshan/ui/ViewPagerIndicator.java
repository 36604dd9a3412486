/*
 * Tab strip for a ViewPager: a centred horizontal row of tab views with a thin line at the bottom
 * that slides under them. setTabs fills the row, sizes the line to the widest tab, selects tab 0
 * and posts a task that snaps the line after layout. setViewPager only stores the pager; scroll
 * and selection events arrive only if this view is also registered as the pager's page change
 * listener. Those callbacks share scrollState and settledPosition to work out the drag direction,
 * and moveLine turns it into a horizontal translation.
 */
package com.alvabex.feature.littlevideo.huoshan.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Tab indicator for {@link ViewPager}.
 */
public class ViewPagerIndicator extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private LinearLayout tabContainer;

    private LinearLayout indicatorLine;

    private ArrayList<Tab> tabs = new ArrayList<>();

    /**
     * Stays -1 until setTabs is given a non-empty list.
     */
    private int selectedPosition = -1;

    private int scrollState;

    /**
     * Page the pager rested on when it was last idle, used to tell forward drags from backward
     * ones.
     */
    private int settledPosition;

    ViewPager pager;

    public ViewPagerIndicator(Context context) {
        super(context);
        initViews(null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {

        // The same XML attributes are handed to the inner tab row.
        tabContainer = new LinearLayout(getContext(),attrs);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER);

        indicatorLine = new LinearLayout(getContext());

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabContainer.setLayoutParams(params);
        addView(tabContainer);

        // Default line thickness is 2dp converted to pixels.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());

        params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        params.addRule(ALIGN_PARENT_BOTTOM);
        indicatorLine.setLayoutParams(params);
        addView(indicatorLine);

        indicatorLine.setBackgroundColor(Color.WHITE);

    }

    /**
     * Gravity is applied to the tab row, not to this layout.
     */
    @Override
    public void setGravity(int gravity) {
        tabContainer.setGravity(gravity);
    }

    public void setLineHeight(int height) {
        indicatorLine.getLayoutParams().height = height;
    }

    public void setLineColor(int color) {
        indicatorLine.setBackgroundColor(color);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
    }

    public void setTabs(ArrayList<Tab> tabs) {

        this.tabs = tabs;
        tabContainer.removeAllViews();
        int maxWidth = 0;
        for (Tab tab : this.tabs) {
            if (tab.view instanceof TextView && tab.view.getLayoutParams() != null) {
                // TextView tabs keep their own layout params if they have any. Other views get WRAP_CONTENT.
                tabContainer.addView(tab.view, tab.view.getLayoutParams());
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tabContainer.addView(tab.view, params);
            }
            // A spec of 0 is UNSPECIFIED with size 0, so each tab reports its natural width.
            tab.view.measure(0,0);

            tab.width = tab.view.getMeasuredWidth();
            maxWidth = Math.max(tab.width, maxWidth);
        }

        // An empty list leaves the previous selection index unchanged.
        if (tabs.size() > 0) {
            selectedPosition = 0;

            if (this.tabs.get(0) != null && this.tabs.get(0).view != null) {
                this.tabs.get(0).view.setSelected(true);
            }
        }

        // Every tab shares the widest tab's line width; tabs of 80 and 120 pixels give a 120 pixel
        // line, placed at each tab's left edge.
        if (maxWidth > 0) {
            setLineWidth(maxWidth);
        }

        // Posted because tab left edges are still zero until the row has been laid out.
        post(new ScrollToCurrentItemTask(this));
    }

    private void setLineWidth(int width) {
        indicatorLine.getLayoutParams().width = width;
    }

    /**
     * Indices are clamped into range, and the line's x moves from the lower index tab's left edge
     * toward the higher one by positionOffset; with lefts 100 and 200 and offset 0.25, both from 1
     * to 2 and from 2 to 1 give 125.
     */
    public void moveLine(int fromIndex, int toIndex, float positionOffset) {
        if (tabs.isEmpty()) {
            return;
        }

        if (fromIndex >= tabs.size()) {
            fromIndex = tabs.size() - 1;
        }
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        if (toIndex >= tabs.size()) {
            toIndex = tabs.size() - 1;
        }
        if (toIndex < 0) {
            toIndex = 0;
        }

        final View from = tabs.get(fromIndex).view;
        final View to = tabs.get(toIndex).view;

        int xByOffset;

        if (fromIndex > toIndex) {
            xByOffset = (int) (to.getLeft() + (from.getLeft() - to.getLeft()) * positionOffset);
        } else {
            xByOffset = (int) (from.getLeft() +(to.getLeft() - from.getLeft()) * positionOffset);
        }
        indicatorLine.setTranslationX(xByOffset);
    }

    public void setSelectedPosition(int selectedPosition) {

        if (selectedPosition != this.selectedPosition && isValidPosition(selectedPosition)) {
            this.selectedPosition = selectedPosition;
            for (int i = 0; i < tabs.size(); ++i) {
                if (tabs.get(i) != null && tabs.get(i).view != null) {
                    tabs.get(i).view.setSelected(i == this.selectedPosition);
                }
            }
        }
    }

    private boolean isValidPosition(int selectedPosition) {
        return selectedPosition >= 0 && selectedPosition < tabs.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pager == null) {
            return;
        }
        int toIndex = position;
        int fromIndex = position + 1;

        if (settledPosition <= position) {
            fromIndex = position;
            toIndex = position + 1;
        }

        moveLine(fromIndex, toIndex, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection made while idle moves settledPosition, so a selection mid-drag does not
        // flip the direction.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            settledPosition = position;
        }
        setSelectedPosition(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        // Once scrolling stops, the current item becomes the new reference for the next drag.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            settledPosition = pager.getCurrentItem();
        }
    }

    public static class Tab {
        int width;
        int textColor;
        int unselectedColor;

        public View view;

        /**
         * The unselected colour is the default text colour at alpha 153 of 255; opaque white
         * becomes argb(153, 255, 255, 255).
         */
        public Tab(TextView view ) {
            this.view = view;
            this.textColor = view.getTextColors().getDefaultColor();
            this.unselectedColor = Color.argb(153, Color.red(textColor),
                    Color.green(textColor), Color.blue(textColor));
        }
    }

}
