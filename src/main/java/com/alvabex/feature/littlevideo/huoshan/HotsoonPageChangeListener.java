/*
 * Relays ViewPager page events to the fragment's tab indicator and, on page selection, drives the
 * fragment's tab analytics and its current and previous index bookkeeping.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.support.v4.view.ViewPager;

class HotsoonPageChangeListener implements ViewPager.OnPageChangeListener {
    final HotsoonTabFragment fragment;

    HotsoonPageChangeListener(HotsoonTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int index) {
        fragment.tabIndicator.onPageSelected(index);
        if (index != fragment.currentIndex) {
            fragment.previousIndex = fragment.currentIndex;
            fragment.sendStayTimeEvent(fragment.previousIndex);
            fragment.sendSubTabEnterEvent(fragment.userClicked, index);
        }
        // Updated only after the events above, so the stay event still sees the old index.
        fragment.currentIndex = index;
        fragment.sendTopTabShowEvent(index);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        fragment.tabIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        fragment.tabIndicator.onPageScrollStateChanged(state);
    }
}
