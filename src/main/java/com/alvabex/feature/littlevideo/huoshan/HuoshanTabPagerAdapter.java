/*
 * Pager adapter that creates one ArticleHuoshanFragment per CategoryTab. Each fragment gets the
 * tab's category and sub-tab, plus a flag marking it as being on the hotsoon video tab. The tabs
 * list starts null, so setTabs must supply a non-empty list before the pager asks for a count.
 * Existing page fragments are found again through the tag the base adapter builds from the pager
 * id and the position.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ss.android.common.app.BaseFragmentPagerAdapter;

import java.util.List;

public class HuoshanTabPagerAdapter extends BaseFragmentPagerAdapter {

    /**
     * Held by reference, so later changes to the caller's list show up here.
     */
    List<CategoryTab> tabs;

    private ViewPager viewPager;

    public HuoshanTabPagerAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm);
        this.viewPager = viewPager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return (Fragment) super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString("category", tabs.get(position).category);
        args.putBoolean("on_hotsoon_video_tab", true);
        args.putString("hotsoon_sub_tab", tabs.get(position).subTab);
        Fragment fragment = new ArticleHuoshanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as removed after
        // notifyDataSetChanged, so a new tab list gets fresh pages.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return this.tabs.size();
    }

    public void setTabs(List<CategoryTab> tabs) {
        // A null or empty list is ignored, and the previous tabs are kept.
        if (tabs != null && !tabs.isEmpty()) {
            this.tabs = tabs;
            notifyDataSetChanged();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getFragment(int index) {
        // Returns null when the page at that index has not been added to the fragment manager.
        String tag = makeFragmentName(viewPager.getId(), index);
        return mFragmentManager.findFragmentByTag(tag);
    }

    public Fragment getCurrentFragment() {
        if (viewPager == null || viewPager == null) {
            return null;
        }
        return getFragment(viewPager.getCurrentItem());
    }
}
