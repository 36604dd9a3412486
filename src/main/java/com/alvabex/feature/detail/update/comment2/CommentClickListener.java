/*
 * Passes the bound item's id, its PagedResult and false to the holder callback's onUsersLoaded.
 * The holder attaches it to the row, the content text and the view-all button.
 */
package com.alvabex.feature.detail.update.comment2;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
    final UpdateItemHolder holder;

    CommentClickListener(UpdateItemHolder updateItemHolder) {
        this.holder = updateItemHolder;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.callback != null && this.holder.item != null) {
            this.holder.callback.onUsersLoaded(this.holder.item.id, this.holder.itemHolder, false);
        }
    }
}
