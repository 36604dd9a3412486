/*
 * Opens the schema URL in the card's data when the card is tapped, once the debouncing base class
 * passes the click on. Nothing happens until a cell with card data has been bound.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

import com.ss.android.account.widget.DebouncedClickListener;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.newmedia.util.DownloadUtils;

class FantasyClickListener extends DebouncedClickListener {
    final FantasyCardViewHolder owner;

    FantasyClickListener(FantasyCardViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View v) {
        if (owner.cellRef == null || owner.cellRef.mFantasyCellData == null) {
            return;
        }
        DownloadUtils.openUrlDefault(BaseApplication.getInstance(), owner.cellRef.mFantasyCellData.getSchema());
    }
}
