package com.ss.android.article.base.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment tab host that can hand out the fragment of a tab by its index.
 */
public class XGTabHost extends FragmentTabHost {

    public interface OnTabChangedListener extends TabHost.OnTabChangeListener {
    }

    private final List<String> tabTags = new ArrayList<>();
    private FragmentManager fragmentManager;

    public XGTabHost(Context context) {
        super(context);
    }

    public XGTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        fragmentManager = manager;
    }

    @Override
    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        super.addTab(tabSpec, clss, args);
        tabTags.add(tabSpec.getTag());
    }

    /**
     * Null for an unknown index, or before the tab's fragment was first shown.
     */
    public Fragment getFragment(int index) {
        if (fragmentManager == null || index < 0 || index >= tabTags.size()) {
            return null;
        }
        return fragmentManager.findFragmentByTag(tabTags.get(index));
    }
}
