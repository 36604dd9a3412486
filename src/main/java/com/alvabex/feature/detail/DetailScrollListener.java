/*
 * Runs the scroll side effects of the video detail list on the content view. On each scroll state
 * change it marks the adapter loaded, sets the scroll flags, times how long the comment area stays
 * in view and switches the FPS monitor scene. On each scroll it checks auto-play, tracks card
 * exposure, updates the title bar and header state, and pages in more comments at the end of the
 * list. ScrollPositionListener also calls onScrolled with zero deltas after the first usable
 * layout.
 */
package com.alvabex.feature.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.monitor.FpsMonitor;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ViewUtils;

class DetailScrollListener extends RecyclerView.OnScrollListener {
    final VideoDetailContentView fragment;

    DetailScrollListener(VideoDetailContentView videoDetailContentView) {
        fragment = videoDetailContentView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (fragment.detailHolder != null) {
            // The adapter's hasLoaded flag is flipped on the first state change and is never reset
            // here.
            if (!fragment.detailHolder.adapter.hasLoaded) {
                fragment.detailHolder.adapter.hasLoaded = true;
            }
            // Any state other than idle (0) counts as scrolling, and this listener never clears
            // the three flags.
            if (newState != 0) {
                fragment.commentScrollPending = true;
                fragment.normalEnter = true;
                fragment.autoScrollAllowed = true;
                if (recyclerView instanceof ExtendRecyclerView) {
                    int headerCount = ((ExtendRecyclerView) recyclerView).getHeaderViewsCount();
                    int lastVisible = ((ExtendRecyclerView) recyclerView).getLastVisiblePosition();
                    // A commentStartTime of 0 means no timing is running. Timing starts once the
                    // last visible position passes the headers and stops when it falls back.
                    // Example: visible from 1000 ms and back on the headers at 4000 ms adds 3000
                    // to commentDuration and resets the start time. The check only happens on
                    // non-idle state changes.
                    if (lastVisible >= headerCount) {
                        if (fragment.commentStartTime == 0) {
                            fragment.commentStartTime = System.currentTimeMillis();
                        }
                    } else if (fragment.commentStartTime != 0) {
                        fragment.commentDuration = fragment.commentDuration + (System.currentTimeMillis() - fragment.commentStartTime);
                        fragment.commentStartTime = 0;
                    }
                }
            }
            // The FPS monitor receives every state, idle included, when the device and the app
            // setting both allow it.
            if (ActivityUtils.supportsFpsMonitor() && AppData.getInstance().isVideoMonitorSwitchFps()) {
                FpsMonitor.getInstance().switchScene(newState, "detail_video");
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Header, footer and position counts come from ExtendRecyclerView, so other RecyclerView
        // types get no updates.
        if (fragment.detailHolder != null && (recyclerView instanceof ExtendRecyclerView)) {
            ExtendRecyclerView extendRecyclerView = (ExtendRecyclerView) recyclerView;
            // These calls run on every scroll callback, including the synthetic zero-delta one, so
            // each of them runs many times per gesture.
            fragment.getAutoPlayCoordinator().checkAutoPlay(extendRecyclerView);
            fragment.trackContentCard(fragment.detailHolder);
            fragment.trackRelatedShow(fragment.detailHolder);
            fragment.trackHashtagShow(fragment.detailHolder);
            fragment.trackCommentVisibility(fragment.detailHolder);
            // scrolledFromTop changes only on a move between the top and away from it, so the
            // title bar gets one setScrolled call per transition.
            if (!ViewUtils.isAtTop(extendRecyclerView)) {
                if (!fragment.scrolledFromTop) {
                    fragment.scrolledFromTop = true;
                    if (fragment.detailHolder != null && fragment.detailHolder.titleBar != null) {
                        fragment.detailHolder.titleBar.setScrolled(true);
                    }
                }
            } else if (fragment.scrolledFromTop) {
                fragment.scrolledFromTop = false;
                if (fragment.detailHolder != null && fragment.detailHolder.titleBar != null) {
                    fragment.detailHolder.titleBar.setScrolled(false);
                }
            }
            if (fragment.detailHolder.relatedHolder != null) {
                fragment.detailHolder.relatedHolder.updateVisibleRange(fragment.screenLocation);
            }
            int lastVisible = extendRecyclerView.getLastVisiblePosition();
            int headerCount = extendRecyclerView.getHeaderViewsCount();
            int firstVisible = extendRecyclerView.getFirstVisiblePosition();
            // headerHidden is true once every header has scrolled off. Example: with headerCount
            // 1, a firstVisible of 1 gives true and a firstVisible of 0 gives false.
            fragment.headerHidden = firstVisible >= headerCount;
            if (lastVisible >= headerCount) {
                fragment.onCommentAreaVisible();
            }
            // The title is set GONE while the header is hidden and VISIBLE otherwise, and only
            // when that state changes.
            if (fragment.headerHidden != fragment.lastHeaderHidden) {
                fragment.lastHeaderHidden = fragment.headerHidden;
                if (fragment.detailHolder != null && fragment.detailHolder.titleBar != null) {
                    fragment.detailHolder.titleBar.setTitleVisibility(fragment.lastHeaderHidden ? View.GONE : View.VISIBLE);
                }
            }
            // Once the comment area is reached with a non-empty adapter, bannerShown stays true,
            // because nothing here resets it.
            if (!fragment.detailHolder.adapter.isEmpty() && lastVisible >= headerCount) {
                fragment.bannerShown = true;
            }
            // The first time the header is hidden, the adapter is refreshed once. listReady stops
            // this from happening again.
            if (!fragment.listReady && fragment.headerHidden) {
                fragment.detailHolder.adapter.notifyDataSetChanged();
                fragment.listReady = true;
            }
            int totalCount = fragment.detailHolder.recyclerView.getCount();
            // Example: with 12 items, 1 header and 1 footer, paging needs lastVisible of at least
            // 11 and 12 greater than 2. A list holding only a header and a footer never pages.
            if (lastVisible >= totalCount - 1 && totalCount > extendRecyclerView.getFooterViewsCount() + headerCount && LoginHelper.isNetworkAvailable()) {
                int tabIndex = fragment.findPendingTab(fragment.detailHolder);
                // A negative tab index means nothing is loaded.
                if (tabIndex >= 0) {
                    fragment.loadMoreComments(tabIndex);
                }
            }
        }
    }
}
