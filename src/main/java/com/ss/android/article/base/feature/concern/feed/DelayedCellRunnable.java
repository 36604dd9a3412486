/*
 * Runs the delayed work posted by DelayedCellListener: the follow fragment handles a dislike of
 * the captured cell, passing the string "point_panel" along with two flags.
 */
package com.ss.android.article.base.feature.concern.feed;

import com.ss.android.article.base.feature.model.CellRef;

class DelayedCellRunnable implements Runnable {

    final DelayedCellListener listener;
    final CellRef cell;

    DelayedCellRunnable(DelayedCellListener listener, CellRef cell) {
        this.listener = listener;
        this.cell = cell;
    }

    @Override
    public void run() {
        listener.fragment.handleDislike(cell, true, "point_panel", false);
    }
}
