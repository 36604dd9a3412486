/*
 * Delayed step posted by DelayedPointListener that dislikes the captured cell through the
 * listener's fragment, with the source tag "point_panel".
 */
package com.alvabex.feature.feed.list;

import com.ss.android.article.base.feature.model.CellRef;

class PointPanelTask implements Runnable {
    final DelayedPointListener owner;
    final CellRef cellRef;

    PointPanelTask(DelayedPointListener listener, CellRef cellRef) {
        this.owner = listener;
        this.cellRef = cellRef;
    }

    @Override
    public void run() {
        this.owner.presenter.dislikeItem(this.cellRef, true, "point_panel", false);
    }
}
