/*
 * Builds the video tab from VideoCategoryManager's list. onCreateView copies the list, backs the
 * ViewPager with an adapter that makes one FeedListFragment per category, and ties the strip to
 * the pager. It also listens for manager callbacks until onDestroyView. A refresh reloads the
 * list, rebuilds every page and tab, and retries the category named by the launching intent. The
 * adapter records the shown page in setPrimaryItem, and the host methods route refresh, selection
 * and offset queries through it and the strip.
 */
package com.alvabex.feature.feed.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.main.TabFragmentHost;
import com.ss.android.article.base.feature.main.UriSelectionHolder;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.article.base.feature.search.SearchActivity;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.module.feed.FeedTabHost;
import com.ss.android.module.feed.VideoCategoryManager;
import com.ss.android.module.feed.widget.CategoryTabStrip;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The video tab: a category strip over a pager with one FeedListFragment per category of
 * VideoCategoryManager, in its order; the list follows the manager's changes. It is also the
 * TabFragmentHost of its pages. With the feed_top_search_show setting on, a search bar on top shows
 * the hot search words and opens the search page.
 */
public class FeedTabFragment extends BaseFragment implements FeedTabHost, TabFragmentHost, VideoCategoryManager.CategoryListener,
        CategoryTabStrip.OnTabClickListener {
    /**
     * Snapshot of the manager's categories. The pager, the strip's tab info and every index check
     * read this list, so it is reloaded before the adapter is notified.
     */
    private final List<CategoryItem> categories = new ArrayList<>();
    private CategoryTabStrip categoryStrip;
    private ViewPager viewPager;
    private CategoryPagerAdapter pagerAdapter;
    private TextView searchBar;
    /**
     * Filled by updateCategories with a copy, so later changes to the caller's list do not reach
     * the search page.
     */
    private final ArrayList<String> hotWords = new ArrayList<>();
    private String searchHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feed_tab_fragment, container, false);
        categoryStrip = (CategoryTabStrip) view.findViewById(R.id.category_strip);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        searchBar = (TextView) view.findViewById(R.id.feed_top_search);
        // The setting is read once per view creation, and a change to it shows only when the view
        // is recreated.
        searchBar.setVisibility(AppSettings.getInstance().feedTopSearchShow.isEnabled() ? View.VISIBLE : View.GONE);
        searchBar.setOnClickListener(v -> openSearch());
        // Categories load before the adapter is created, so the pager's first getCount already
        // sees them.
        loadCategories();
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        categoryStrip.setViewPager(viewPager);
        categoryStrip.setOnTabClickListener(this);
        // Registered here and removed in onDestroyView, so manager callbacks arrive only while the
        // view exists.
        VideoCategoryManager.getInstance().addCategoryListener(this);
        // Checked after the adapter is set, since setCurrentTab moves the pager among the
        // adapter's pages.
        showLinkedCategory();
        return view;
    }

    @Override
    public void onDestroyView() {
        VideoCategoryManager.getInstance().removeCategoryListener(this);
        super.onDestroyView();
    }

    /** A category_feed link's category (the main page's open_category_name) shows once the list holds it. */
    private void showLinkedCategory() {
        String linked = getActivity() != null ? getActivity().getIntent().getStringExtra("open_category_name") : null;
        // With no activity or no extra, the loop does not run. The extra is removed only on a
        // match, so a category that arrives in a later refresh is still found. With duplicate
        // keys, the last match is selected.
        for (int i = 0; linked != null && i < categories.size(); i++) {
            if (linked.equals(categories.get(i).key)) {
                getActivity().getIntent().removeExtra("open_category_name");
                setCurrentTab(i);
            }
        }
    }

    private void loadCategories() {
        categories.clear();
        categories.addAll(VideoCategoryManager.getInstance().getCategories());
    }

    /** The list was loaded (from the store or the server). */
    @Override
    public void onRefreshStateChanged(boolean isRefreshing) {
        // The flag is not checked, so both the start and the end of a refresh reload the list.
        onCategoryRefresh();
    }

    /** A tapped category's page shows. */
    @Override
    public void onTabSelected(int position) {
        setCurrentTab(position);
    }

    /** Its page already shows. */
    @Override
    public void onTabReselected(int position) {
    }

    /** A tab's new-item count changed. */
    @Override
    public void onCategoriesChanged() {
        // Only redraws the existing tabs. Adding or removing tabs and pages is left to
        // onCategoryRefresh.
        for (int i = 0; i < categories.size(); i++) {
            categoryStrip.refreshTab(i);
        }
    }

    private Fragment currentPage() {
        return pagerAdapter != null ? pagerAdapter.current : null;
    }

    @Override
    public int getCategoryCount() {
        return categories.size();
    }

    @Override
    public int getTopOffset() {
        // Example: a strip 40 high and a shown search bar 30 high give 70, and with the bar gone
        // the result is 40.
        return (categoryStrip != null ? categoryStrip.getHeight() : 0) + (isCategoryEnabled() ? searchBar.getHeight() : 0);
    }

    @Override
    public TabFragmentHost getFeedTab() {
        return this;
    }

    @Override
    public UriSelectionHolder getTabInfo() {
        Fragment page = currentPage();
        return page instanceof UriSelectionHolder ? (UriSelectionHolder) page : null;
    }

    /** Whether the top search bar is shown, which takes the hot search words. */
    @Override
    public boolean isCategoryEnabled() {
        return searchBar != null && searchBar.getVisibility() == View.VISIBLE;
    }

    /** The hot words joined for the bar, the words themselves and the search page's hint. */
    @Override
    public void updateCategories(String categoryName, ArrayList<String> categoryList, String from) {
        searchBar.setText(categoryName);
        hotWords.clear();
        hotWords.addAll(categoryList);
        searchHint = from;
    }

    private void openSearch() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("enter_from", "main");
        // A fresh copy, so the started activity's extra does not share the field's list.
        intent.putStringArrayListExtra("hot_searching_wordlist", new ArrayList<>(hotWords));
        intent.putExtra("default_search_hint", searchHint);
        startActivity(intent);
    }

    @Override
    public void onCategoryRefresh() {
        // Skips refreshes that arrive before onCreateView has built the pager.
        if (pagerAdapter != null) {
            loadCategories();
            // Because getItemPosition returns POSITION_NONE, this discards and recreates every
            // page for the reloaded list.
            pagerAdapter.notifyDataSetChanged();
            // Tabs are rebuilt after the adapter has the new list, so the tab count matches the
            // page count.
            categoryStrip.populateTabs();
            showLinkedCategory();
        }
    }

    @Override
    public void scrollToTab(int index) {
        if (categoryStrip != null && categoryStrip.getChildCount() > 0) {
            // Tabs are looked up as children of the strip's first child. An index past the last
            // tab gives null, and nothing scrolls.
            View tab = ((ViewGroup) categoryStrip.getChildAt(0)).getChildAt(index);
            if (tab != null) {
                categoryStrip.smoothScrollTo(tab.getLeft(), 0);
            }
        }
    }

    @Override
    public void selectTab(int index) {
        if (categoryStrip != null) {
            categoryStrip.refreshTab(index);
        }
    }

    @Override
    public void setCurrentTab(int index) {
        // Out-of-range indexes are ignored, and false switches pages without the smooth scroll.
        if (viewPager != null && index >= 0 && index < categories.size()) {
            viewPager.setCurrentItem(index, false);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        Fragment page = currentPage();
        // With no page yet, or a page of another type, the call has no effect.
        if (page instanceof FeedListFragment) {
            if (refreshing) {
                ((FeedListFragment) page).doRefresh();
            } else {
                ((FeedListFragment) page).finishRefreshing();
            }
        }
    }

    /** The pages keep no state in this host. */
    @Override
    public void reset() {
    }

    @Override
    public void refresh() {
        setRefreshing(true);
    }

    /** Whether the item is the page of the pager's current category, also while the pager, restored on a return to
     *  the tab, has not yet named its primary page. */
    @Override
    public boolean tryAddItem(UriSelectionHolder item) {
        // The size check stops a pager index left over from a longer list from throwing. Example:
        // current item 2 over keys a, b, c matches only a FeedListFragment whose category name is
        // c.
        return item instanceof FeedListFragment && viewPager != null && viewPager.getCurrentItem() < categories.size()
                && categories.get(viewPager.getCurrentItem()).key.equals(((FeedListFragment) item).getCategoryName());
    }

    /** A page's loading state changed: its tab is redrawn. */
    @Override
    public void removeItem(UriSelectionHolder item) {
        if (tryAddItem(item)) {
            categoryStrip.refreshTab(viewPager.getCurrentItem());
        }
    }

    @Override
    public boolean isEditing() {
        return false;
    }

    @Override
    public Fragment getFragment() {
        return currentPage();
    }

    @Override
    public long getTabId() {
        return 0L;
    }

    @Override
    public long getDanmakuDelay() {
        return 0L;
    }

    /**
     * Reads the outer categories list, and as the strip's TabInfoProvider it hands out the
     * CategoryItem of each tab.
     */
    private class CategoryPagerAdapter extends FragmentStatePagerAdapter implements CategoryTabStrip.TabInfoProvider {
        Fragment current;

        CategoryPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment, with the key under category and the type under
            // category_article_type.
            CategoryItem item = categories.get(position);
            Bundle args = new Bundle();
            args.putString("category", item.key);
            args.putInt("category_article_type", item.type);
            FeedListFragment fragment = new FeedListFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        /** The pages follow the category list, which may have changed order. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).title;
        }

        @Override
        public CategoryItem getTabInfo(int position) {
            return categories.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Records the page the pager shows, which currentPage and the host methods read.
            current = (Fragment) object;
        }
    }
}
