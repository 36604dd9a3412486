package com.ss.android.module.feed;

import com.ss.android.article.base.feature.main.TabFragmentHost;
import com.ss.android.article.base.feature.main.UriSelectionHolder;

import java.util.ArrayList;

/**
 * Host of the category tabs. scrollToTab, selectTab and setCurrentTab take a tab index.
 */
public interface FeedTabHost {
    int getCategoryCount();

    /** Height in pixels of what the feed shows above its list (search bar, category strip). */
    int getTopOffset();

    TabFragmentHost getFeedTab();

    UriSelectionHolder getTabInfo();

    boolean isCategoryEnabled();

    void onCategoryRefresh();

    void scrollToTab(int index);

    void selectTab(int index);

    void setCurrentTab(int index);

    void setRefreshing(boolean refreshing);

    void updateCategories(String categoryName, ArrayList<String> categoryList, String from);
}
