/*
 * Forwards a tap on a user name to the holder's callback as a click_name action for the bound
 * item's user. The holder's fields are read at click time, and the tap is ignored while the
 * callback, the item or its user is null.
 */
package com.alvabex.feature.detail.update.comment2;

import android.view.View;

/**
 * Sends a click_name action for the bound item's user.
 */
class UsernameClickListener implements View.OnClickListener {
    final UpdateItemHolder holder;

    UsernameClickListener(UpdateItemHolder updateItemHolder) {
        this.holder = updateItemHolder;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.callback != null && this.holder.item != null && this.holder.item.user != null) {
            this.holder.callback.onUserAction(this.holder.item.user, "click_name");
        }
    }
}
