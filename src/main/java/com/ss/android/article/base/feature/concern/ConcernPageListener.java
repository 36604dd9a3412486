/*
 * Keeps the recommend-concern activity in step with its pager: each page change enables sliding
 * only on the first page and refreshes the matching tab in the strip.
 */
package com.ss.android.article.base.feature.concern;

import android.support.v4.view.ViewPager;

class ConcernPageListener extends ViewPager.SimpleOnPageChangeListener {
    final RecommendConcernActivity activity;

    ConcernPageListener(RecommendConcernActivity activity) {
        this.activity = activity;
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override public void onPageSelected(int position) {
        this.activity.setSlideable(position == 0);
        // Pages past the end of the category list have no tab, so no refresh is done for them.
        if (position < this.activity.categoryList.size()) {
            this.activity.tabStrip.refreshTab(position);
        }
    }
}
