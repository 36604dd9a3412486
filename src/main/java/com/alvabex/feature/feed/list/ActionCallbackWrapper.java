/*
 * Wraps a dislike listener for one feed cell. On confirm it first passes the event to the wrapped
 * listener, if one was given, and then asks the owning fragment to dislike that cell.
 */
package com.alvabex.feature.feed.list;

import com.ss.android.article.base.feature.action.dislike.DislikeDialog;
import com.ss.android.article.base.feature.model.CellRef;

class ActionCallbackWrapper implements DislikeDialog.DislikeListener {

    final FeedListFragment owner;
    final CellRef cellRef;
    final DislikeDialog.DislikeListener callback;

    ActionCallbackWrapper(FeedListFragment fragment, DislikeDialog.DislikeListener dislikeListener, CellRef cellRef) {
        this.owner = fragment;
        this.callback = dislikeListener;
        this.cellRef = cellRef;
    }

    @Override
    public void onConfirm() {
        if (this.callback != null) {
            this.callback.onConfirm();
        }
        // Runs whether or not a wrapped callback exists, so the fragment always handles the
        // dislike after it.
        this.owner.dislikeItem(this.cellRef, true, null, false);
    }
}
