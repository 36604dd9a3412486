/*
 * Shows one view per pager page. instantiateItem asks the subclass's getView for the page, passing
 * a view taken from the recycle queue or null when it is empty. destroyItem detaches the page and
 * queues it for a later getView. The page object is the view itself, which isViewFromObject relies
 * on.
 */
package com.ss.android.common.app;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

/** A pager adapter of views; pages that leave the pager are handed back to getView for reuse. */
public abstract class BaseViewPagerAdapter extends PagerAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    /**
     * Views removed by destroyItem, handed out first in, first out; the queue has no size cap.
     */
    private final ArrayDeque<View> recycled = new ArrayDeque<View>();

    public BaseViewPagerAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    protected abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, recycled.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled.offer(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
