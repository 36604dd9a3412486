/*
 * Click handler for one indicator tab: it marks the click as user-made and sets the fragment's
 * currentIndex from the tab's position in the list.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.view.View;

import com.alvabex.feature.littlevideo.huoshan.ui.ViewPagerIndicator;

class SubTabClickListener implements View.OnClickListener {
    final HotsoonTabFragment fragment;
    final ViewPagerIndicator.Tab tab;

    SubTabClickListener(HotsoonTabFragment fragment, ViewPagerIndicator.Tab tab) {
        this.fragment = fragment;
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        fragment.userClicked = true;
        fragment.currentIndex = fragment.tabItems.indexOf(tab);
        // A tap on the page already shown asks the current sub fragment to refresh through
        // selectSubTab(1). Otherwise the pager moves and HotsoonPageChangeListener handles the
        // selection.
        if (fragment.currentIndex == fragment.viewPager.getCurrentItem()) {
            fragment.selectSubTab(1);
        } else {
            fragment.viewPager.setCurrentItem(fragment.currentIndex);
        }

    }
}
