/*
 * RecyclerView scroll listener that passes each scroll state to the video fragment, runs a preload
 * check on every scroll event, and tracks the downward scroll distance.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.support.v7.widget.RecyclerView;

class UgcScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Example: downward scrolls of 10 and 15 give 25; any upward scroll or a return to the idle
     * state resets it to 0.
     */
    int scrollDistance;
    final UgcVideoFragment owner;

    UgcScrollListener(UgcVideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        owner.setPosition(newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrollDistance = 0;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The preload check receives the first visible position, the attached child count and the
        // total count on every onScrolled call.
        owner.checkPreload(owner.recyclerView.getFirstVisiblePosition(),
                owner.recyclerView.getChildCount(), owner.recyclerView.getCount());
        if (dy > 0) {
            scrollDistance += dy;
        }
        if (dy < 0) {
            scrollDistance = 0;
        }
    }

}
