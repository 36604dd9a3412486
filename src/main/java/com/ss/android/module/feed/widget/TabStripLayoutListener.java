package com.ss.android.module.feed.widget;

import android.view.ViewTreeObserver;

/**
 * After the tabs are laid out once, shows the pager's current tab; then removes itself.
 */
class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CategoryTabStrip tabStrip;

    TabStripLayoutListener(CategoryTabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    public void onGlobalLayout() {
        tabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        tabStrip.currentPosition = tabStrip.viewPager.getCurrentItem();
        tabStrip.scrollToTab(tabStrip.currentPosition, 0);
    }
}
