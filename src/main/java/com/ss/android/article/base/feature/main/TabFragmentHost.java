package com.ss.android.article.base.feature.main;

import android.support.v4.app.Fragment;

/**
 * Tab page contract: fragment, id, title, and adding or removing selection items.
 */
public interface TabFragmentHost {
    void reset();

    void refresh();

    boolean tryAddItem(UriSelectionHolder item);

    void removeItem(UriSelectionHolder item);

    boolean isEditing();

    Fragment getFragment();

    long getTabId();

    String getTitle();
}
