/*
 * Backs a pager with a fixed list of fragments, one page for each, and an optional list of titles
 * looked up by the same position.
 */
package com.ss.android.common.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of fixed fragments with their titles. */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held as given; the page count and each page come straight from this list, so a position must
     * be below its size.
     */
    private final List<? extends Fragment> fragments;
    private final List<? extends CharSequence> titles;

    public SimpleFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<? extends CharSequence> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list, or one shorter than the fragments, gives null titles for the pages it
        // does not cover.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
