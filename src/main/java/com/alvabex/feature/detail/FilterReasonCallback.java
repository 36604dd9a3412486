/*
 * Confirm callback for the related-article dislike dialog: it reports the cell's filter words to
 * the detail page with true, and is skipped when the page is gone.
 */
package com.alvabex.feature.detail;

import com.ss.android.article.base.feature.action.dislike.DislikeDialog;
import com.ss.android.article.base.feature.model.CellRef;

class FilterReasonCallback implements DislikeDialog.DislikeListener {
    final DislikeCallback outer;
    final CellRef cellRef;

    FilterReasonCallback(DislikeCallback outer, CellRef cellRef) {
        this.outer = outer;
        this.cellRef = cellRef;
    }

    @Override
    public void onConfirm() {
        if (outer.fragment.videoDetailPage != null) {
            outer.fragment.videoDetailPage.onDislike(cellRef.filterWords, true);
        }
    }
}
