/*
 * Snaps the indicator line under the pager's current tab with zero offset, using tab 0 when no
 * pager is set.
 */
package com.alvabex.feature.littlevideo.huoshan.ui;

class ScrollToCurrentItemTask implements Runnable {

    final ViewPagerIndicator indicator;

    ScrollToCurrentItemTask(ViewPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {

        int i = 0;
        if (indicator.pager != null) {
            i = indicator.pager.getCurrentItem();
        }
        indicator.moveLine(i, i, 0);
    }
}
