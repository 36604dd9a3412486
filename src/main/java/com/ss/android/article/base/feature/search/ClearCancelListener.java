/*
 * Handles the cancel button of the clear-history confirmation dialog that
 * SearchFragment.onClearHistory builds, and only records a tracking event.
 */
package com.ss.android.article.base.feature.search;

import android.content.DialogInterface;

import com.ss.android.common.event.EventTracker;

class ClearCancelListener implements DialogInterface.OnClickListener {
    final SearchFragment fragment;

    ClearCancelListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (this.fragment.isViewCreated()) {
            // getSearchMode() returns 0 in SearchFragment itself, so the event fires there; any
            // other mode records nothing.
            if (this.fragment.getSearchMode() == 0) {
                EventTracker.onEvent(this.fragment.getActivity(), "history_keyword", "empty_cancel");
            }
        }
    }
}
