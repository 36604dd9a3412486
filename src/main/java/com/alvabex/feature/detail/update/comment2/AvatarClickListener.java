/*
 * Forwards a tap on the avatar to the holder callback's onUserAction, with the item's user and the
 * "click_avatar" label. It does nothing if the callback, item or user is missing.
 */
package com.alvabex.feature.detail.update.comment2;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final UpdateItemHolder holder;

    AvatarClickListener(UpdateItemHolder updateItemHolder) {
        this.holder = updateItemHolder;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.callback != null && this.holder.item != null && this.holder.item.user != null) {
            this.holder.callback.onUserAction(this.holder.item.user, "click_avatar");
        }
    }
}
