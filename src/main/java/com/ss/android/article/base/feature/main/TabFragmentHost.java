package com.ss.android.article.base.feature.main;

import android.support.v4.app.Fragment;

/**
 * What the main activity offers to the pages of its tabs: the current fragment and tab id, whether
 * a page is the current one, loading-state updates, and the editing state.
 */
public interface TabFragmentHost {
    void reset();

    void refresh();

    boolean tryAddItem(UriSelectionHolder item);

    void removeItem(UriSelectionHolder item);

    boolean isEditing();

    Fragment getFragment();

    long getTabId();

    /** The fragment of the current tab; the same as getFragment. */
    default Fragment getCurrentFragment() {
        return getFragment();
    }

    /** Whether the item is the page the current tab shows (see tryAddItem). */
    default boolean isCurrentTab(UriSelectionHolder item) {
        return tryAddItem(item);
    }

    /** A page counts as primary when it is the page the current tab shows. */
    default boolean isPrimaryFragment(UriSelectionHolder item) {
        return tryAddItem(item);
    }

    /** A tab page is visible to the user when it is the page the current tab shows. */
    default boolean isFragmentVisible(UriSelectionHolder item) {
        return tryAddItem(item);
    }

    /** A page started or ended loading: the host updates the tab's refresh state (see removeItem). */
    default void onLoadingStatusChanged(UriSelectionHolder item) {
        removeItem(item);
    }

    /** A page became active (for example it started a query): same as a loading change. */
    default void onFragmentActive(UriSelectionHolder item) {
        removeItem(item);
    }

    /** Milliseconds a list cell waits before it starts its danmaku. */
    long getDanmakuDelay();

}
