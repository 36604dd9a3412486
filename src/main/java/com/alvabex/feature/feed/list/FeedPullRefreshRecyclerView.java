/*
 * Customises the pull-to-refresh list through overrides alone. Each factory method for the header
 * loading layout, header wrapper, load-more footer and layout manager returns null, and
 * isLoadMoreEnabled returns true. What the base class builds when a factory returns null is
 * decided there. The three constructors pass their arguments straight to the matching base
 * constructors.
 */
package com.alvabex.feature.feed.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.ss.android.article.base.ui.pullrefresh.HeaderEmptyWrapper;
import com.ss.android.article.base.ui.pullrefresh.PullRefreshRecyclerView;
import com.ss.android.newmedia.helper.ListFooter;

/**
 * The feed's list (article_list): pull to refresh and loading more on, with the base list's own
 * refresh header, state view, load-more footer and vertical layout.
 */
public class FeedPullRefreshRecyclerView extends PullRefreshRecyclerView {

    public FeedPullRefreshRecyclerView(Context context) {
        super(context);
    }

    public FeedPullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedPullRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected com.handmark.pulltorefresh.library.a.BaseLoadingLayout createHeaderLoadingLayout() {
        return null;
    }

    @Override
    protected HeaderEmptyWrapper createHeaderWrapper(Context context) {
        return null;
    }

    @Override
    protected ListFooter createLoadMoreFooter() {
        return null;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return null;
    }

    /**
     * Returns true unconditionally, so loading more cannot be switched off per instance.
     */
    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }
}
