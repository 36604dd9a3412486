/*
 * Passes the bound item's own group to the callback's onStatsLoaded when the callback, item and
 * group are all present.
 */
package com.alvabex.feature.detail.update.comment2;

import android.view.View;

class GroupClickListener implements View.OnClickListener {
    final UpdateItemHolder holder;

    GroupClickListener(UpdateItemHolder updateItemHolder) {
        this.holder = updateItemHolder;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.callback != null && this.holder.item != null && this.holder.item.group != null) {
            this.holder.callback.onStatsLoaded(this.holder.item.group);
        }
    }
}
