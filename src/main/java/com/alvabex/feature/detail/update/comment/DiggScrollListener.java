/*
 * Asks the list for the next page once the last loaded entry is visible. With 20 entries, reaching
 * last visible position 19 calls loadMore, while a list of zero or one entries never triggers it.
 */
package com.alvabex.feature.detail.update.comment;

import android.support.v7.widget.RecyclerView;

class DiggScrollListener extends RecyclerView.OnScrollListener {
    final DiggUserListView diggView;

    DiggScrollListener(DiggUserListView diggUserListView) {
        this.diggView = diggUserListView;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (diggView.recyclerView != null) {
            int count = diggView.dataLoader.getData().size();
            if (count > 1 && count == diggView.recyclerView.getLastVisiblePosition() + 1) {
                diggView.loadMore();
            }
        }
    }
}
