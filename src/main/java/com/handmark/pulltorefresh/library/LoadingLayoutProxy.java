package com.handmark.pulltorefresh.library;

import com.handmark.pulltorefresh.library.a.d;

import java.util.HashSet;
import java.util.Set;

/**
 * Sets the texts of several loading layouts at once.
 */
public class LoadingLayoutProxy implements ILoadingLayout {
    private final Set<d> layouts = new HashSet<d>();

    public void addLayout(d layout) {
        if (layout != null) {
            layouts.add(layout);
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        for (d layout : layouts) {
            layout.setLastUpdatedLabel(label);
        }
    }

    @Override
    public void setPullLabel(CharSequence label) {
        for (d layout : layouts) {
            layout.setPullLabel(label);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        for (d layout : layouts) {
            layout.setRefreshingLabel(label);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        for (d layout : layouts) {
            layout.setReleaseLabel(label);
        }
    }
}
