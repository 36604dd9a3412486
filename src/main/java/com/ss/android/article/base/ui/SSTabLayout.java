/*
 * Lets code set a background resource on every tab of a TabLayout. The chosen resource is stored,
 * then applied to each tab view in the tab strip, which is the first child. The addTab override
 * applies it to each tab added later.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A TabLayout whose tab background can be set from code, for tabs present and added later.
 */
public class SSTabLayout extends TabLayout {
    /**
     * -1 leaves tab backgrounds untouched, 0 removes them, and any other value is used as a
     * resource.
     */
    private int tabBackgroundRes = -1;

    public SSTabLayout(Context context) {
        super(context);
    }

    public SSTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 0 removes the background.
     */
    public void setTabBackgroundRes(int res) {
        tabBackgroundRes = res;
        // Tab views are the children of the first child, the tab strip; with no children, only the
        // stored value changes.
        ViewGroup strip = getChildCount() > 0 ? (ViewGroup) getChildAt(0) : null;
        if (strip != null) {
            for (int i = 0; i < strip.getChildCount(); i++) {
                applyBackground(strip.getChildAt(i));
            }
        }
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        ViewGroup strip = getChildCount() > 0 ? (ViewGroup) getChildAt(0) : null;
        // Only applied when the position names an existing child of the strip.
        if (strip != null && position < strip.getChildCount()) {
            applyBackground(strip.getChildAt(position));
        }
    }

    private void applyBackground(View tabView) {
        // The default -1 leaves the tab's own background alone.
        if (tabBackgroundRes < 0 || tabView == null) {
            return;
        }
        if (tabBackgroundRes == 0) {
            tabView.setBackground(null);
        } else {
            tabView.setBackgroundResource(tabBackgroundRes);
        }
    }
}
