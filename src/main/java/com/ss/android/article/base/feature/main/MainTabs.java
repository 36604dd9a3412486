/*
 * Inflates the tab host, places it under the content view's other children, and fills one tag,
 * title and fragment class per tab index from ArticleMainActivity's static index fields. Each
 * indicator is stored in activity.tabIndicators, tagged for switchTab and given the activity's
 * click listener, and the activity becomes the tab-change listener. setup needs tabCount and the
 * index fields set first, and each slot from 0 to tabCount-1 must be claimed by one index, or the
 * loop adds a tab with a null tag and no fragment class.
 */
package com.ss.android.article.base.feature.main;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alvabex.feature.feed.list.FeedTabFragment;
import com.alvabex.feature.littlevideo.huoshan.HotsoonTabFragment;
import com.alvabex.feature.mine.MineTabFragment;
import com.ss.android.article.base.ui.XGTabHost;
import com.zenretor.android.R;

/**
 * Builds the main screen's tab host beneath the (by then hidden) splash layout, one indicator per tab at the indices
 * that initTabIndices set.
 */
final class MainTabs {

    private MainTabs() {
    }

    static void setup(ArticleMainActivity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated against root only for its layout params; addView at index 0 then puts it first,
        // so the views already in the content view draw over it.
        XGTabHost tabHost = (XGTabHost) inflater.inflate(R.layout.main_tab_host, root, false);
        root.addView(tabHost, 0);
        // main_tab_content is the container the host's fragments go into; the activity keeps it as
        // tabBarContainer.
        tabHost.setup(activity, activity.getSupportFragmentManager(), R.id.main_tab_content);
        activity.tabBarContainer = (android.widget.FrameLayout) tabHost.findViewById(R.id.main_tab_content);

        String[] tags = new String[ArticleMainActivity.tabCount];
        int[] titles = new int[ArticleMainActivity.tabCount];
        Class<?>[] fragments = new Class<?>[ArticleMainActivity.tabCount];
        tags[ArticleMainActivity.videoTabIndex] = "tab_video";
        titles[ArticleMainActivity.videoTabIndex] = R.string.main_title_stream;
        fragments[ArticleMainActivity.videoTabIndex] = FeedTabFragment.class;
        // The little video tab exists only with four or more tabs; with three, no slot is filled
        // for it here.
        if (ArticleMainActivity.tabCount > 3) {
            tags[ArticleMainActivity.littleVideoTabIndex] = "tab_little_video";
            titles[ArticleMainActivity.littleVideoTabIndex] = R.string.home_page_tab_little_video;
            fragments[ArticleMainActivity.littleVideoTabIndex] = HotsoonTabFragment.class;
        }
        tags[ArticleMainActivity.followTabIndex] = "tab_follow";
        titles[ArticleMainActivity.followTabIndex] = R.string.follow;
        fragments[ArticleMainActivity.followTabIndex] = FollowTabFragment.class;
        tags[ArticleMainActivity.mineTabIndex] = "tab_mine";
        titles[ArticleMainActivity.mineTabIndex] = R.string.main_title_mine;
        fragments[ArticleMainActivity.mineTabIndex] = MineTabFragment.class;

        for (int i = 0; i < tags.length; i++) {
            MainTabIndicator indicator = (MainTabIndicator) inflater.inflate(R.layout.main_tab_indicator, null);
            indicator.titleView.setText(titles[i]);
            // The indicator's tag is what switchTab reads from the clicked view.
            indicator.setTag(tags[i]);
            activity.tabIndicators[i] = indicator;
            tabHost.addTab(tabHost.newTabSpec(tags[i]).setIndicator(indicator), fragments[i], null);
            // Set after addTab, which gives each indicator the tab widget's own click listener.
            indicator.setOnClickListener(activity.onTabClickListener);
        }
        tabHost.setOnTabChangedListener(activity);
        activity.tabHost = tabHost;
        // Runs after the listener and activity.tabHost are set, so a tab change this causes
        // reaches an activity that already holds the host.
        tabHost.setCurrentTab(ArticleMainActivity.defaultTabIndex);
    }
}
