/*
 * Registered by FeedTemplatePresenter.onInit on a pull-refresh list and removed in onPause; when
 * the list reports a detach, each attached FeedViewHolder gets onDetach. The list is read from the
 * presenter on every call, so a null list does nothing.
 */
package com.alvabex.feature.feed.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.article.base.ui.pullrefresh.PullRefreshRecyclerView;
import com.ss.android.common.ui.view.recyclerview.RecyclerViewHelper;
import com.alvabex.feature.feed.adapter2.FeedViewHolder;

class PresenterRefreshListener implements PullRefreshRecyclerView.OnDetachListener {

    final FeedTemplatePresenter presenter;

    PresenterRefreshListener(FeedTemplatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDetach() {
        RecyclerView recyclerView = presenter.recyclerView;
        if (recyclerView != null) {
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                if (childAt != null) {
                    RecyclerView.ViewHolder viewHolder =
                            RecyclerViewHelper.getViewHolder(recyclerView, childAt);
                    // Children whose holder is not a FeedViewHolder are skipped.
                    if (viewHolder instanceof FeedViewHolder) {
                        ((FeedViewHolder) viewHolder).onDetach();
                    }
                }
            }
        }
    }
}
