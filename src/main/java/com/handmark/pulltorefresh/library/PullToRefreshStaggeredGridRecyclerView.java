/*
 * Pull-to-refresh over an ExtendRecyclerView laid out as a staggered grid. Like the list variant,
 * it only adds a layout manager to the view the parent's newRecyclerView builds.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;

/**
 * Pull-to-refresh around a two-column staggered grid.
 */
public class PullToRefreshStaggeredGridRecyclerView extends PullToRefreshRecyclerView<ExtendRecyclerView> {

    public PullToRefreshStaggeredGridRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshStaggeredGridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A span count of 2 with VERTICAL orientation gives two columns that scroll up and down, and
     * each item keeps its own height.
     */
    @Override
    protected ExtendRecyclerView newRecyclerView(Context context, AttributeSet attrs) {
        ExtendRecyclerView view = super.newRecyclerView(context, attrs);
        view.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        return view;
    }
}
