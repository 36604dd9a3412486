/*
 * On click, asks the owner's callback to load more, but only when both a callback and an item are
 * set.
 */
package com.alvabex.feature.detail.update.comment2;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
    final UpdateItemHolder owner;

    SecondActionClickListener(UpdateItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.callback != null && owner.item != null) {
            owner.callback.onLoadMore();
        }
    }

}
