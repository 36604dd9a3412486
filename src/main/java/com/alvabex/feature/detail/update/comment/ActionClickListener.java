package com.alvabex.feature.detail.update.comment;

import android.view.View;

/**
 * 按当前键盘状态重新设置
 */

class ActionClickListener implements View.OnClickListener {
    final CommentDialog owner;

    ActionClickListener(CommentDialog commentDialog) {
        owner = commentDialog;
    }

    @Override
    public void onClick(View view) {
        // Retry: fetches the item again from the same source.
        owner.requestFetch(owner.updateItemSource);
    }
}
