/*
 * Collects loading layouts in a set and forwards each label setter to every collected layout, so
 * one call changes the text on header and footer alike. PullToRefreshBase builds a fresh proxy on
 * each request, holding the layouts its mode shows.
 */
package com.handmark.pulltorefresh.library;

import com.handmark.pulltorefresh.library.a.BaseLoadingLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Sets the texts of several loading layouts at once.
 */
public class LoadingLayoutProxy implements ILoadingLayout {
    private final Set<BaseLoadingLayout> layouts = new HashSet<BaseLoadingLayout>();

    public void addLayout(BaseLoadingLayout layout) {
        // Null is skipped, so callers may pass a header or footer that is missing.
        if (layout != null) {
            layouts.add(layout);
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        for (BaseLoadingLayout layout : layouts) {
            layout.setLastUpdatedLabel(label);
        }
    }

    @Override
    public void setPullLabel(CharSequence label) {
        for (BaseLoadingLayout layout : layouts) {
            layout.setPullLabel(label);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        for (BaseLoadingLayout layout : layouts) {
            layout.setRefreshingLabel(label);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        for (BaseLoadingLayout layout : layouts) {
            layout.setReleaseLabel(label);
        }
    }
}
