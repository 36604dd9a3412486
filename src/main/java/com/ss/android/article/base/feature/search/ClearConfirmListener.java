/*
 * Confirm button of the clear-history dialog: it records an event in search mode 0, then posts a
 * click on the search input.
 */
package com.ss.android.article.base.feature.search;

import android.content.DialogInterface;

import com.ss.android.common.event.EventTracker;

class ClearConfirmListener implements DialogInterface.OnClickListener {
    final SearchFragment fragment;

    ClearConfirmListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (this.fragment.isViewCreated()) {
            if (this.fragment.getSearchMode() == 0) {
                EventTracker.onEvent(this.fragment.getActivity(), "history_keyword", "empty_sure");
            }
            // The click is posted rather than run at once, so it reaches the input through its
            // message queue after the dialog's own click handling.
            this.fragment.searchInput.post(new ClearConfirmRunnable(this));
        }
    }
}
