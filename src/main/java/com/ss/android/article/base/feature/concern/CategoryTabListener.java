/*
 * Handles taps on the recommend screen's category tabs. Selecting a tab moves the view pager to
 * that page, and both selecting and reselecting log the tapped category, prefixed with follow_.
 */
package com.ss.android.article.base.feature.concern;

import com.ss.android.common.applog.AppLogger2;
import com.ss.android.module.feed.widget.CategoryTabStrip;

class CategoryTabListener implements CategoryTabStrip.OnTabClickListener {
    final RecommendConcernActivity activity;

    CategoryTabListener(RecommendConcernActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(int position) {
        // Positions at or past categoryList's size are ignored, so a tab with no matching category
        // logs nothing and does not move the pager.
        if (position < activity.categoryList.size()) {
            AppLogger2.onEvent("follow_click_recommend_category", "category_name", "follow_" + activity.categoryList.get(position).category);
        }
    }

    @Override
    public void onTabSelected(int position) {
        if (position < activity.categoryList.size()) {
            activity.viewPager.setCurrentItem(position);
            AppLogger2.onEvent("follow_click_recommend_category", "category_name", "follow_" + activity.categoryList.get(position).category);
        }
    }
}
