/*
 * Pull-to-refresh over an ExtendRecyclerView laid out as one vertical list. The parent's
 * newRecyclerView builds the view, and this class only adds the layout manager before the view is
 * returned for wrapping.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;

/**
 * Pull-to-refresh around a vertical list.
 */
public class PullToRefreshListRecyclerView extends PullToRefreshRecyclerView<ExtendRecyclerView> {

    public PullToRefreshListRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the view the superclass built and gives it a non-reversed vertical
     * LinearLayoutManager, so items fill from the top.
     */
    @Override
    protected ExtendRecyclerView newRecyclerView(Context context, AttributeSet attrs) {
        ExtendRecyclerView view = super.newRecyclerView(context, attrs);
        view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return view;
    }
}
