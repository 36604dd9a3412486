/*
 * Keeps the article detail screen in step with its list while the list scrolls. Each callback
 * finds the DetailViewHolder stored as a view tag three levels above the RecyclerView, and does
 * nothing when that holder is missing. onScrolled syncs the title, header, footer, list and
 * exposure state and refreshes the list data the first time the list becomes visible. It also
 * marks the list as having reached the top and asks for more items near the end for logged-in
 * users.
 */
package com.alvabex.feature.detail.article;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.bytedance.article.common.api.LoginHelper;
import com.alvabex.feature.detail.ads.DetailViewHolder;
import com.ss.android.common.util.DimenUtils;

class DetailScrollListener extends RecyclerView.OnScrollListener {
    final ArticleDetailFragment detail;

    DetailScrollListener(ArticleDetailFragment articleDetailFragment) {
        this.detail = articleDetailFragment;
    }

    // The holder is kept as the tag of the third ancestor of the list
    private DetailViewHolder findHolder(RecyclerView recyclerView) {
        // Returns null when an ancestor is missing or when the tag holds some other type.
        DetailViewHolder holder = null;
        ViewParent parent = recyclerView.getParent();
        if (parent != null) {
            parent = parent.getParent();
        }
        if (parent != null) {
            parent = parent.getParent();
        }
        View container;
        if (parent instanceof View) {
            container = (View) parent;
        } else {
            container = null;
        }
        if (container != null) {
            Object tag = container.getTag();
            holder = tag instanceof DetailViewHolder ? (DetailViewHolder) tag : null;
        }
        return holder;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        DetailViewHolder holder = findHolder(recyclerView);
        // The first scroll state change marks the detail data as loaded, and later changes leave
        // it set.
        if (holder != null && !holder.detailData.hasLoaded) {
            holder.detailData.hasLoaded = true;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        DetailViewHolder holder = findHolder(recyclerView);
        if (holder != null) {
            this.detail.syncTitleState(holder);
            this.detail.syncHeaderState(holder);
            this.detail.syncFooterState(holder);
            this.detail.syncListState(holder);
            this.detail.syncExposureState(holder);
            // locationInWindow is filled by GlobalLayoutListener; index 1 holds the scroll view's
            // bottom edge in the window.
            if (this.detail.locationInWindow != null) {
                holder.detailData.dispatchVisibility(this.detail.locationInWindow[1]);
            }
            int lastVisiblePosition = holder.recyclerView.getLastVisiblePosition();
            int headerCount = holder.recyclerView.getHeaderViewsCount();
            // The list counts as visible only when an item past the headers is on screen and the
            // outer scroll view has moved down. For example, 2 headers, last visible position 3
            // and scrollY 10 give true.
            this.detail.listVisible = lastVisiblePosition > headerCount && holder.scrollView.getScrollY() > 0;
            // listRefreshed makes this data refresh happen only once.
            if (!this.detail.listRefreshed && this.detail.listVisible) {
                holder.detailData.notifyDataSetChanged();
                this.detail.listRefreshed = true;
            }
            // This runs only while scroll-to-top is enabled and pending, with position 0 first on
            // screen and at least one child present.
            if (this.detail.scrollTopEnabled && this.detail.scrollTopPending && holder.recyclerView.getFirstVisiblePosition() == 0 && recyclerView.getChildCount() > 0) {
                View childAt = recyclerView.getChildAt(0);
                int[] location = new int[2];
                int[] location2 = new int[2];
                childAt.getLocationOnScreen(location);
                holder.scrollView.getLocationInWindow(location2);
                // The first child's top on screen must lie below the scroll view's top in the
                // window minus 22 dp. For example, with the scroll view at 300 and 22 dp as 66 px,
                // a child at 250 passes because 250 > 234.
                if (location[1] > location2[1] - DimenUtils.dip2Px(22.0f)) {
                    this.detail.scrollTopPending = false;
                    this.detail.viewHolder.scrollView.setListReachedTop(true);
                }
            }
            int count = holder.recyclerView.getCount();
            // Loads more when the last item is visible, the list holds more than its headers and
            // footers, and the user is logged in; a negative index from getLoadMoreIndex means
            // there is nothing to load.
            if (lastVisiblePosition >= count - 1 && count > holder.recyclerView.getFooterViewsCount() + headerCount && LoginHelper.isLogin()) {
                int findNextGroupId = this.detail.getLoadMoreIndex(holder);
                if (findNextGroupId >= 0) {
                    this.detail.loadMore(findNextGroupId);
                }
            }
        }
    }
}
