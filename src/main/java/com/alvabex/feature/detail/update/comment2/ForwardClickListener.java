/*
 * For a forwarded post, passes the original item's id, the original wrapped by
 * UpdateItemManager.wrapItem, and true to the callback's onUsersLoaded; CommentClickListener
 * passes false instead. Missing callback, item or original means nothing happens.
 */
package com.alvabex.feature.detail.update.comment2;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final UpdateItemHolder holder;

    ForwardClickListener(UpdateItemHolder updateItemHolder) {
        this.holder = updateItemHolder;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.callback != null && this.holder.item != null && this.holder.item.originItem != null) {
            this.holder.callback.onUsersLoaded(this.holder.item.originItem.id, UpdateItemManager.getInstance(this.holder.activity).wrapItem(this.holder.item.originItem), true);
        }
    }
}
