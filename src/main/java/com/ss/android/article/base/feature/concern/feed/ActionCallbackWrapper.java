package com.ss.android.article.base.feature.concern.feed;

import com.ss.android.article.base.feature.action.dislike.DislikeDialog;
import com.ss.android.article.base.feature.model.CellRef;

/**
 * Confirmation in the dislike dialog: the caller's listener, if any, runs first; then the cell is
 * removed from the follow list with a toast.
 */
class ActionCallbackWrapper implements DislikeDialog.DislikeListener {
    final TabFollowBottomFragment fragment;
    final DislikeDialog.DislikeListener callback;
    final CellRef cell;

    ActionCallbackWrapper(TabFollowBottomFragment fragment, DislikeDialog.DislikeListener callback, CellRef cell) {
        this.fragment = fragment;
        this.callback = callback;
        this.cell = cell;
    }

    @Override
    public void onConfirm() {
        if (callback != null) {
            callback.onConfirm();
        }
        fragment.handleDislike(cell, true, null, false);
    }
}
