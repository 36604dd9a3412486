package com.ss.android.article.base.feature.concern.feed;

import com.ss.android.article.base.feature.action.dislike.DislikeDialog;
import com.ss.android.article.base.feature.model.CellRef;

class ActionCallbackWrapper implements DislikeDialog.DislikeListener {

    final TabFollowBottomFragment fragment;
    final DislikeDialog.DislikeListener callback;
    final CellRef cell;

    ActionCallbackWrapper(TabFollowBottomFragment fragment, DislikeDialog.DislikeListener callback, CellRef cell) {
        this.fragment = fragment;
        this.callback = callback;
        this.cell = cell;
    }

    /**
     * The wrapped callback, if any, runs first. dislikeCell then always runs for the wrapped cell,
     * even without a callback.
     */
    @Override
    public void onConfirm() {
        if (callback != null) {
            callback.onConfirm();
        }
        fragment.dislikeCell(cell, true, null, false);
    }

}
