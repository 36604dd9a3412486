/*
 * Runs on the list's thread after FeedTemplatePresenter posts it from onViewRecycled, and clears a
 * root cell's related data only when that cell lies outside the visible range. The cell list and
 * the view are read from the presenter when it runs, not when it is posted.
 */
package com.alvabex.feature.feed.presenter;

import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;

class ClearRelatedRunnable implements Runnable {

    @Override
    public void run() {
        int index = presenter.cellRefs.indexOf(removeCell);
        int headerViewsCount = ((ExtendRecyclerView) presenter.recyclerView).getHeaderViewsCount();
        int firstVisibleItem = ((ExtendRecyclerView) presenter.recyclerView).getFirstVisiblePosition() - headerViewsCount;
        int lastVisibleItem = ((ExtendRecyclerView) presenter.recyclerView).
                getLastVisiblePosition() - headerViewsCount;
        // Adapter positions count header views, so the header count is subtracted to match
        // cellRefs indices; a cell inside the range is left alone.
        if (index < firstVisibleItem || index > lastVisibleItem) {
            CellRef.clearRelated(removeCell);
        }
    }
    final CellRef removeCell;

    ClearRelatedRunnable(FeedTemplatePresenter presenter, CellRef removeCell) {
        this.removeCell = removeCell;
        this.presenter = presenter;
    }

    final FeedTemplatePresenter presenter;
}
