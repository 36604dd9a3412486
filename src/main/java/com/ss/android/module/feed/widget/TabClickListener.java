/*
 * Handles a tap on one tab, with its position fixed at creation. A tap on the pager's current page
 * reports a reselect, if a listener is set. Otherwise it sets pendingTabScroll, so the strip
 * ignores intermediate pages until the pager is idle, and reports a selection. Changing the page
 * is left to the listener.
 */
package com.ss.android.module.feed.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final CategoryTabStrip strip;
    final int position;

    TabClickListener(CategoryTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (strip.tabClickListener != null && strip.viewPager.getCurrentItem() == position) {
            strip.tabClickListener.onTabReselected(position);
        } else {
            strip.pendingTabScroll = true;
            if (strip.tabClickListener != null)
                strip.tabClickListener.onTabSelected(position);
        }
    }
}
