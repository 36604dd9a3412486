/*
 * Receives the cell tapped in the little video row.
 */
package com.alvabex.feature.feed.video;

import com.ss.android.article.base.feature.model.CellRef;

public interface CellSelectListener {
    void onCellSelected(CellRef cellRef);
}
