/*
 * Calls setSlideable on the host activity with true only for page 0, the first tab, and with false
 * for every other page.
 */
package com.alvabex.feature.mine.developer;

import android.support.v4.view.ViewPager;

class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final DeveloperActivity activity;

    TabPageChangeListener(DeveloperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.setSlideable(position == 0);
    }
}
