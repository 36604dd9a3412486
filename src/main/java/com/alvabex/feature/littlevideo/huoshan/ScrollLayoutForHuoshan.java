/*
 * Container that inflates huoshan_tab_content into itself at construction and keeps references to
 * its pull-to-refresh container and staggered-grid recycler view for callers.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridRecyclerView;
import com.zenretor.android.R;

public class ScrollLayoutForHuoshan extends RelativeLayout {
    private ExceedHeightLayout pullRefreshContainer;
    private PullToRefreshStaggeredGridRecyclerView recyclerView;

    public ExceedHeightLayout getPullRefreshContainer() {
        return pullRefreshContainer;
    }


    public PullToRefreshStaggeredGridRecyclerView getRecyclerView() {
        return recyclerView;
    }


    /**
     * The one- and two-argument constructors chain down to the three-argument one with null
     * attributes and style 0, so every constructor inflates the children.
     */
    public ScrollLayoutForHuoshan(Context context) {
        this(context, null);
    }

    public ScrollLayoutForHuoshan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayoutForHuoshan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout must contain these two ids with these view types, and the getters return what
        // was found here.
        inflate(getContext(), R.layout.huoshan_tab_content, this);
        pullRefreshContainer = (ExceedHeightLayout) findViewById(R.id.pull_refresh_container);
        recyclerView = (PullToRefreshStaggeredGridRecyclerView) findViewById(R.id.pull_refresh_recycler_view);
    }
}
