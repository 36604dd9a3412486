package com.ss.android.common.app;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of fragments that stay in the fragment manager while the user pages (pages out of range
 * are detached, not removed), like the support library's FragmentPagerAdapter. Its fragment
 * manager, pending transaction and the fragments it made are open to subclasses, which look pages
 * up by {@link #makeFragmentName} and may remove them in the pending transaction.
 */
public abstract class BaseFragmentPagerAdapter extends PagerAdapter {

    protected final FragmentManager mFragmentManager;
    /** The same manager, under the name some subclasses use. */
    protected final FragmentManager fragmentManager;
    /** The transaction of the running update, or null between updates. */
    protected FragmentTransaction curTransaction;
    /** The fragments this adapter has made or found for its pages. */
    protected final List<Fragment> fragmentCache = new ArrayList<Fragment>();
    private Fragment currentPrimaryItem;

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
        fragmentManager = fm;
    }

    /** The fragment of the page at the position. */
    public abstract Fragment getItem(int position);

    /** A stable id for the page at the position; by default the position. */
    public long getItemId(int position) {
        return position;
    }

    /** The tag under which the page with the id is kept, in the pager with the view id. */
    public static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = mFragmentManager.beginTransaction();
        }
        long itemId = getItemId(position);
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            curTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            if (fragment == null) {
                return null;
            }
            curTransaction.add(container.getId(), fragment, name);
        }
        if (!fragmentCache.contains(fragment)) {
            fragmentCache.add(fragment);
        }
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (!(object instanceof Fragment)) {
            return;
        }
        if (curTransaction == null) {
            curTransaction = mFragmentManager.beginTransaction();
        }
        curTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = object instanceof Fragment ? (Fragment) object : null;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object instanceof Fragment && ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
