/*
 * Supplies the user-home ViewPager's pages from lists passed to updateFragments. The page count
 * follows pageKeys while getItem reads fragments, so both lists are expected to be the same
 * length. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged rebuilds every page
 * and a removed tab disappears. destroyItem also drops the fragment from the base class's
 * fragmentCache.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.app.BaseFragmentPagerAdapter;

import java.util.List;

/**
 * 用户主页pager adapter
 */
public class UgcPagerAdapter extends BaseFragmentPagerAdapter {
    /**
     * Null until the first updateFragments call with non-empty lists.
     */
    private List<BaseFragment> fragments;
    private List<String> pageKeys;
    private List<String> titles;
    private ViewPager viewPager;

    public UgcPagerAdapter(FragmentManager fm, ViewPager viewPager, List<String> titles) {
        super(fm);
        this.titles = titles;
        this.viewPager = viewPager;
    }

    @Override
    public Fragment getItem(int position) {
        // A position at or past the end of the list returns null rather than throwing.
        return fragments != null && position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        // The count comes from the keys, not from the fragments.
        return pageKeys == null ? 0 : pageKeys.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null when there are no titles or the position is out of range.
        return titles == null || titles.isEmpty() || position < 0 || position >= titles.size() ?
                null : titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every item is reported as gone, so all pages are recreated after each update.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (object instanceof Fragment) {
            try {
                Fragment fragment = (Fragment) object;
                // fragmentCache belongs to the base adapter; any exception while removing is
                // swallowed so that destroying a page never fails.
                if(fragmentCache != null){
                    fragmentCache.remove(fragment);
                }
            } catch (Exception e) {
            }
        }
    }

    public void updateFragments(List<String> pageKeys, List<BaseFragment> fragments){
        // Null or empty lists are ignored and the adapter keeps its previous pages;
        // updateFragments(keys, emptyList) changes nothing.
        if(pageKeys == null || pageKeys.isEmpty()
                || fragments == null || fragments.isEmpty()){
            return;
        }
        this.pageKeys = pageKeys;
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    /**
     * @Description：获取当前选中tab的recyclerview
     */
    public RecyclerView getCurrentRecyclerView() {
        RecyclerView recyclerView = null;
        if (viewPager != null || fragments != null){
            // Takes the fragment at the pager's current item; only the video and feed fragments
            // expose a RecyclerView, and any other page yields null.
            Fragment fragment = getItem(viewPager.getCurrentItem());
            if (fragment instanceof UgcVideoFragment) {
                recyclerView = ((UgcVideoFragment) fragment).getRecyclerView();
            } else if (fragment instanceof UgcFeedFragment) {
                recyclerView = ((UgcFeedFragment) fragment).getRecyclerView();
            }
        }
        return recyclerView;
    }

}
