/*
 * Hands the forwarded original's group to the callback's onStatsLoaded. The callback, item,
 * original and group must all be non-null, or the tap is ignored.
 */
package com.alvabex.feature.detail.update.comment2;

import android.view.View;

class ForwardGroupClickListener implements View.OnClickListener {
    final UpdateItemHolder holder;

    ForwardGroupClickListener(UpdateItemHolder updateItemHolder) {
        this.holder = updateItemHolder;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.callback != null && this.holder.item != null && this.holder.item.originItem != null && this.holder.item.originItem.group != null) {
            this.holder.callback.onStatsLoaded(this.holder.item.originItem.group);
        }
    }
}
